/*
 * Handles taps on history rows of an expandable list. It tells an open request from a check toggle
 * by the id the adapter reports.
 */
package app.favorite;

import android.view.View;
import android.widget.ExpandableListView;

import com.lornelio.browser.fragment.HistoryFragment;
import com.lornelio.browser.model.RecordInfo;

import app.resources4.AppComponents;

public class HistoryChildClickListener implements ExpandableListView.OnChildClickListener {

    public final HistoryFragment historyFragment;

    public HistoryChildClickListener(HistoryFragment fragment) {
        this.historyFragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // An id equal to childPosition opens the record, and an id of childPosition + 1 means the
        // row's check changed. For child 3, id 3 opens the record and id 4 updates the edit bar;
        // any other id does nothing.
        if (id == childPosition) {
            RecordInfo data = HistoryFragment.getAdapter(historyFragment).getChild(groupPosition, childPosition);
            AppComponents.mainActivity.openRecord(historyFragment.getContext(), data);
        } else if (id == childPosition + 1) {
            int count = HistoryFragment.getAdapter(historyFragment).getCheckedCount();

            if (count > 0) {
                HistoryFragment.getDeleteButton(historyFragment).setEnabled(true);
                HistoryFragment.getDeleteButton(historyFragment).setAlpha(1.0f);
            } else {
                HistoryFragment.getDeleteButton(historyFragment).setEnabled(false);
                HistoryFragment.getDeleteButton(historyFragment).setAlpha(0.5f);
            }
            // Select-all is set to check everything unless every row is already checked.
            HistoryFragment.setSelectAll(historyFragment, !HistoryFragment.getAdapter(historyFragment).isAllChecked());
        }

        // Returning true marks the click as handled in every case.
        return true;
    }
}
