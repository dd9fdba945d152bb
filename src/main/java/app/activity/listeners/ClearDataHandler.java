/*
 * Receives message 4001 for each data category that has been cleared and plays that category's
 * check-box animation. It then stores the checked state of all five options as privacy flags. The
 * index in msg.obj follows the fixed order cache 0, cookie 1, password 2, form 3, history 4, which
 * matches both the switch and the saved array.
 */
package app.activity.listeners;

import android.os.Handler;
import android.os.Message;

import com.lornelio.browser.activity.ClearDataActivity;
import com.lornelio.browser.view.CheckBoxPrefWithAnimation;

import app.resources4.AppComponents;
import browser.settings.BrowserSettings;

public class ClearDataHandler extends Handler{
    public final ClearDataActivity activity;

    public ClearDataHandler(ClearDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 4001) {
            handleCleanResult(msg);
        }
    }

    // msg.obj holds the index of the option whose data was just cleared
    private void handleCleanResult(Message msg) {
        // msg.obj must be a boxed Integer, as the clearing task sends via Integer.valueOf;
        // unboxing null or another type would throw.
        int index = (int) msg.obj;
        switch (index) {
            case 0:
                if (ClearDataActivity.getCacheOption(activity) != null) {
                    ClearDataActivity.getCacheOption(activity).playAnimation();
                }
                break;
            case 1:
                // Cookie results do their clearing here, through clearWebData, because the task
                // sends index 1 without clearing anything itself.
                BrowserSettings.getInstance().clearWebData(activity);
                if (ClearDataActivity.getCookieOption(activity) != null) {
                    ClearDataActivity.getCookieOption(activity).playAnimation();
                }
                break;
            case 2:
                if (ClearDataActivity.getPasswordOption(activity) != null) {
                    ClearDataActivity.getPasswordOption(activity).playAnimation();
                }
                break;
            case 3:
                if (ClearDataActivity.getFormOption(activity) != null) {
                    ClearDataActivity.getFormOption(activity).playAnimation();
                }
                break;
            case 4:
                if (ClearDataActivity.getHistoryOption(activity) != null) {
                    ClearDataActivity.getHistoryOption(activity).playAnimation();
                }
                break;
        }
        // Flags are saved after every result, so each category message rewrites the whole set. An
        // index outside 0 to 4 skips the animation but still saves.
        CheckBoxPrefWithAnimation[] array = new CheckBoxPrefWithAnimation[5];
        array[0] = ClearDataActivity.getCacheOption(activity);
        array[1] = ClearDataActivity.getCookieOption(activity);
        array[2] = ClearDataActivity.getPasswordOption(activity);
        array[3] = ClearDataActivity.getFormOption(activity);
        array[4] = ClearDataActivity.getHistoryOption(activity);
        boolean[] options = new boolean[array.length];
        for (int i = 0; i < array.length; i++) {
            options[i] = array[i].isChecked();
        }
        AppComponents.getBrowserManager().savePrivacyFlags(activity, options);
    }
}
