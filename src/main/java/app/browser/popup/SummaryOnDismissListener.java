/*
 * Dismiss handler that sets a list preference's summary to the tag of whichever of two
 * checked-text options is checked. This keeps the summary in line with the selection however the
 * dialog was closed.
 */
package app.browser.popup;

import android.content.DialogInterface;
import android.widget.CheckedTextView;

import com.lornelio.browser.settings.ListPreference;

public final class SummaryOnDismissListener implements DialogInterface.OnDismissListener {
    public final ListPreference preference;
    public final CheckedTextView first;
    public final CheckedTextView second;

    public SummaryOnDismissListener(ListPreference preference, CheckedTextView first, CheckedTextView second) {
        this.preference = preference;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        boolean firstChecked = first.isChecked();
        // If first is unchecked, second's tag is used, even when second is unchecked too.
        preference.setSummary(firstChecked ? first.getTag().toString() : second.getTag().toString());
    }
}
