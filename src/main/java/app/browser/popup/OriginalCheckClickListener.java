/*
 * Dialog button handler that calls the main activity's handleExternalUrl with a true argument when
 * the activity exists. It then marks the checkbox preference as originally checked and dismisses
 * the dialog.
 */
package app.browser.popup;

import android.content.DialogInterface;

import com.lornelio.browser.BCBrowserActivity;
import com.lornelio.browser.settings.CheckBoxPreference;

import app.resources4.AppComponents;

public final class OriginalCheckClickListener implements DialogInterface.OnClickListener {
    public final CheckBoxPreference preference;

    public OriginalCheckClickListener(CheckBoxPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        BCBrowserActivity mainActivity = AppComponents.mainActivity;
        if (mainActivity != null) {
            mainActivity.handleExternalUrl(66387972, new Object[]{true});
        }
        // The preference is updated even when no main activity is available.
        preference.setOriginalChecked(true);
        dialogInterface.dismiss();
    }
}
