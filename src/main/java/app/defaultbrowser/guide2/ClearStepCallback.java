/*
 * Responds to the clear-default-browser step being dismissed by calling
 * CallSystemMethodUtils.restoreDefaultResolver with the stored context, whatever value the boolean
 * argument has.
 */
package app.defaultbrowser.guide2;

import android.content.Context;

import com.lornelio.browser.defaultbrowser.view.ClearDefaultBrowserStepView;
import com.lornelio.browser.defaultbrowser.view.SetDefaultFloatView;

import app.support.CallSystemMethodUtils;

public class ClearStepCallback implements ClearDefaultBrowserStepView.OnClearStepDismissListener {
    public final SetDefaultFloatView floatView;
    public final Context context;

    public ClearStepCallback(SetDefaultFloatView setDefaultFloatView, Context context) {
        this.floatView = setDefaultFloatView;
        this.context = context;
    }

    @Override
    public void onDismiss(boolean z) {
        CallSystemMethodUtils.restoreDefaultResolver(this.context);
    }
}
