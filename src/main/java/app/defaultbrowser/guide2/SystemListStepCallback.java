/*
 * Step-click callback for the system default-list view. When RomDetector.IS_HUAWEI is true, it
 * opens the preferred-list settings through CallSystemMethodUtils using the stored context. On any
 * other device it moves the float view to guide step 0.
 */
package app.defaultbrowser.guide2;

import android.content.Context;

import com.lornelio.browser.defaultbrowser.view.SetDefaultFloatView;
import com.lornelio.browser.defaultbrowser.view.SystemDefaultListStepView;

import app.support.CallSystemMethodUtils;
import app.support.RomDetector;

public class SystemListStepCallback implements SystemDefaultListStepView.OnSystemListStepClickListener {
    public final SetDefaultFloatView floatView;
    public final Context context;

    public SystemListStepCallback(SetDefaultFloatView setDefaultFloatView, Context context) {
        this.floatView = setDefaultFloatView;
        this.context = context;
    }

    @Override
    public void onStepClick() {
        if (RomDetector.IS_HUAWEI) {
            CallSystemMethodUtils.openPreferredListSettingsFromContext(this.context);
        } else {
            this.floatView.onGuideStep(0);
        }
    }
}
