/*
 * Forwards a click on a ClearDefaultBrowserStepView to that view's dismiss listener as
 * onDismiss(false). If no listener is set, the click is ignored.
 */
package app.defaultbrowser.guide2;

import android.view.View;

import com.lornelio.browser.defaultbrowser.view.ClearDefaultBrowserStepView;

public class ClearStepClickListener implements View.OnClickListener {
    public final ClearDefaultBrowserStepView stepView;

    public ClearStepClickListener(ClearDefaultBrowserStepView clearDefaultBrowserStepView) {
        this.stepView = clearDefaultBrowserStepView;
    }

    @Override
    public void onClick(View view) {
        if (ClearDefaultBrowserStepView.getClickListener(this.stepView) != null) {
            ClearDefaultBrowserStepView.getClickListener(this.stepView).onDismiss(false);
        }
    }
}
