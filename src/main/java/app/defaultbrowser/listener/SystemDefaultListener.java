/*
 * Handles a tap on the system default-list step. On Huawei it opens the preferred-apps settings
 * from the activity and sets the activity's resume flag; on every other ROM it just finishes the
 * activity.
 */
package app.defaultbrowser.listener;

import com.lornelio.browser.defaultbrowser.activity.SetDefaultBrowserActivity;
import com.lornelio.browser.defaultbrowser.view.SystemDefaultListStepView;

import app.support.CallSystemMethodUtils;
import app.support.RomDetector;

public class SystemDefaultListener implements SystemDefaultListStepView.OnSystemListStepClickListener {

    public final SetDefaultBrowserActivity activity;

    public SystemDefaultListener(SetDefaultBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStepClick() {
        if (RomDetector.IS_HUAWEI) {
            CallSystemMethodUtils.openPreferredListSettingsFromContext(activity);
            SetDefaultBrowserActivity.setResumeFlag(activity, true);
        } else {
            activity.finish();
        }
    }
}
