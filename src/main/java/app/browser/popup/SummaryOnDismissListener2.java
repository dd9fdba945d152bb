/*
 * When the dialog is dismissed, sets the preference summary to the tag text of the first option if
 * it is checked, otherwise to the second option's tag, even if neither is checked. Both tags must
 * be non-null.
 */
package app.browser.popup;

import android.content.DialogInterface;
import android.widget.CheckedTextView;

import com.lornelio.browser.settings.ListPreference;

public final class SummaryOnDismissListener2 implements DialogInterface.OnDismissListener {
    public final ListPreference preference;
    public final CheckedTextView firstOption;
    public final CheckedTextView secondOption;

    public SummaryOnDismissListener2(ListPreference listPreference, CheckedTextView checkedTextView, CheckedTextView checkedTextView2) {
        this.preference = listPreference;
        this.firstOption = checkedTextView;
        this.secondOption = checkedTextView2;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.preference.setSummary(this.firstOption.isChecked() ? this.firstOption.getTag().toString() : this.secondOption.getTag().toString());
    }
}
