package app.browser.core.settings;

import android.content.DialogInterface;

import com.lornelio.browser.settings.ResetDefaultPreference;

import browser.settings.BrowserSettings;

/** "Reset" in the reset-to-defaults dialog. */
public class ResetConfirmListener implements DialogInterface.OnClickListener {
    public final ResetDefaultPreference preference;

    public ResetConfirmListener(ResetDefaultPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        BrowserSettings.getInstance().resetAllPreferences();
        ResetDefaultPreference.handlerOf(preference).sendEmptyMessage(ResetHandler.MSG_RESET);
    }
}
