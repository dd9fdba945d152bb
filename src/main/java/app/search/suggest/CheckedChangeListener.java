/*
 * Writes each checked-state change into the boolean array returned by HistoryAdapter.getChecked,
 * at the index held in the button's integer tag.
 */
package app.search.suggest;

import android.widget.CompoundButton;

public class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final HistoryAdapter panel;

    public CheckedChangeListener(HistoryAdapter panel) {
        this.panel = panel;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        int i = (int) compoundButton.getTag();
        HistoryAdapter.getChecked(panel)[i] = b;
    }
}
