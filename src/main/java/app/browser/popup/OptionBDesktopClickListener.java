/*
 * Click handler for a two-option orientation picker. It checks optionA, unchecks optionB, saves
 * portrait as the screen orientation, shows optionA's tag as the summary, closes the dialog and
 * asks ContextMenuRegistry to refresh.
 */
package app.browser.popup;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.CheckedTextView;

import com.lornelio.browser.settings.ListPreference;

import app.browser.menu.ContextMenuRegistry;
import browser.settings.BrowserSettings;

public final class OptionBDesktopClickListener implements View.OnClickListener {
    public final CheckedTextView optionA;
    public final CheckedTextView optionB;
    public final ListPreference preference;
    public final CustomDialog dialog;

    public OptionBDesktopClickListener(CheckedTextView optionA, CheckedTextView optionB, ListPreference preference, CustomDialog dialog) {
        this.optionA = optionA;
        this.optionB = optionB;
        this.preference = preference;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        optionA.setChecked(true);
        optionB.setChecked(false);
        BrowserSettings.getInstance().setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // optionA must carry a non-null tag, because its text becomes the preference summary.
        preference.setSummary(optionA.getTag().toString());
        dialog.dismiss();
        ContextMenuRegistry.getInstance().refresh();
    }
}
