package app.browser.core.settings;

import android.content.DialogInterface;

import com.lornelio.browser.settings.ResetDefaultPreference;

/** "Cancel" in the reset-to-defaults dialog. */
public class ResetCancelListener implements DialogInterface.OnClickListener {
    public final ResetDefaultPreference preference;

    public ResetCancelListener(ResetDefaultPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ResetDefaultPreference.handlerOf(preference).sendEmptyMessage(ResetHandler.MSG_CANCEL);
    }
}
