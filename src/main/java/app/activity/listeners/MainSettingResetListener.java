/*
 * Acts only when the reset prompt is confirmed, and ignores the reset type. It resets the settings
 * and calls setDarkStatusText(false). Then, if AppComponents holds a main browser activity, it
 * sends that activity a fixed action code with an empty argument array.
 */
package app.activity.listeners;

import com.lornelio.browser.BCBrowserActivity;
import com.lornelio.browser.activity.MainSettingActivity;
import com.lornelio.browser.settings.ResetDefaultPreference;

import app.resources4.AppComponents;

public class MainSettingResetListener implements ResetDefaultPreference.ResetListener{
    public final MainSettingActivity activity;

    public MainSettingResetListener(MainSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReset(boolean confirmed, int type) {
        if (confirmed) {
            MainSettingActivity.resetSettings(activity);
            activity.setDarkStatusText(false);
            BCBrowserActivity bcBrowserActivity = AppComponents.mainActivity;
            if (bcBrowserActivity != null) {
                bcBrowserActivity.sendAction(65994756, new Object[0]);
            }
        }
    }
}
