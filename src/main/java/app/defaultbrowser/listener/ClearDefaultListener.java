/*
 * When the clear-defaults step view is dismissed, this restores the default resolver through
 * CallSystemMethodUtils and sets the activity's resume flag. The byUser value does not change the
 * outcome.
 */
package app.defaultbrowser.listener;

import com.lornelio.browser.defaultbrowser.activity.SetDefaultBrowserActivity;
import com.lornelio.browser.defaultbrowser.view.ClearDefaultBrowserStepView;

import app.support.CallSystemMethodUtils;

public class ClearDefaultListener implements ClearDefaultBrowserStepView.OnClearStepDismissListener {

    public final SetDefaultBrowserActivity activity;

    public ClearDefaultListener(SetDefaultBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(boolean byUser) {
        CallSystemMethodUtils.restoreDefaultResolver(activity);
        SetDefaultBrowserActivity.setResumeFlag(activity, true);
    }
}
