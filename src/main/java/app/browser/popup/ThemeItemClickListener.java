/*
 * Moves the single selection mark in ThemePickerDialog's grid. It clears the flag on the current
 * selection, flags the tapped option, stores that option as the dialog's selection and refreshes
 * the grid. Because the flag is cleared first, tapping the already selected option leaves it
 * selected.
 */
package app.browser.popup;

import android.view.View;
import android.widget.AdapterView;

public class ThemeItemClickListener implements AdapterView.OnItemClickListener {
    public final ThemePickerDialog.ThemeOptionAdapter adapter;
    public final ThemePickerDialog dialog;

    public ThemeItemClickListener(ThemePickerDialog propertyThemeDialog, ThemePickerDialog.ThemeOptionAdapter themeOptionAdapter) {
        this.dialog = propertyThemeDialog;
        this.adapter = themeOptionAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        ThemePickerDialog.getSelected(this.dialog).selected = false;
        ((ThemePickerDialog.ThemeOption) ThemePickerDialog.getOptions(this.dialog).get(i)).selected = true;
        ThemePickerDialog.setSelected(this.dialog, (ThemePickerDialog.ThemeOption) ThemePickerDialog.getOptions(this.dialog).get(i));
        this.adapter.notifyDataSetChanged();
    }
}
