/*
 * Click handler for the second of two checkable options in a preference dialog. It checks that
 * option and unchecks the first, then saves orientation value 2 through BrowserSettings. Next it
 * copies the option's tag text into the preference summary, closes the dialog and refreshes the
 * ContextMenuRegistry.
 */
package app.browser.popup;

import android.view.View;
import android.widget.CheckedTextView;

import app.browser.menu.ContextMenuRegistry;
import browser.settings.BrowserSettings;
import com.lornelio.browser.settings.ListPreference;

public final class ChoiceOptionClickListener implements View.OnClickListener {
    public final CheckedTextView firstOption;
    public final CheckedTextView secondOption;
    public final ListPreference preference;
    public final CustomDialog dialog;

    public ChoiceOptionClickListener(CheckedTextView checkedTextView, CheckedTextView checkedTextView2, ListPreference listPreference, CustomDialog customDialog) {
        this.firstOption = checkedTextView;
        this.secondOption = checkedTextView2;
        this.preference = listPreference;
        this.dialog = customDialog;
    }

    @Override
    public void onClick(View view) {
        this.firstOption.setChecked(false);
        this.secondOption.setChecked(true);
        BrowserSettings.getInstance().setScreenOrientation(2);
        // The tag must be non-null, because toString() is called on it.
        this.preference.setSummary(this.secondOption.getTag().toString());
        this.dialog.dismiss();
        ContextMenuRegistry.getInstance().refresh();
    }
}
