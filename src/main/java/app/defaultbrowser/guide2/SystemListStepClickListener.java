/*
 * Forwards a click on a SystemDefaultListStepView to onStepClick on that view's step listener when
 * one is set, and ignores the click otherwise.
 */
package app.defaultbrowser.guide2;

import android.view.View;

import com.lornelio.browser.defaultbrowser.view.SystemDefaultListStepView;

public class SystemListStepClickListener implements View.OnClickListener {
    public final SystemDefaultListStepView stepView;

    public SystemListStepClickListener(SystemDefaultListStepView systemDefaultListStepView) {
        this.stepView = systemDefaultListStepView;
    }

    @Override
    public void onClick(View view) {
        if (SystemDefaultListStepView.getClickListener(this.stepView) != null) {
            SystemDefaultListStepView.getClickListener(this.stepView).onStepClick();
        }
    }
}
