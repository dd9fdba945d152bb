/*
 * Enters history edit mode on screen: the clear button goes away, while select-all and delete
 * become visible.
 */
package app.favorite;

import android.view.View;

import com.lornelio.browser.fragment.HistoryFragment;

public class HistoryShowEditRunnable implements Runnable {

    public final HistoryFragment historyFragment;

    public HistoryShowEditRunnable(HistoryFragment fragment) {
        this.historyFragment = fragment;
    }

    @Override
    public void run() {
        HistoryFragment.getClearButton(historyFragment).setVisibility(View.GONE);
        HistoryFragment.getSelectAllButton(historyFragment).setEnabled(true);
        HistoryFragment.getSelectAllButton(historyFragment).setVisibility(View.VISIBLE);
        HistoryFragment.getDeleteButton(historyFragment).setVisibility(View.VISIBLE);

        // Delete is enabled only if a row is already checked, and select-all is set to check
        // everything unless all rows are checked.
        HistoryFragment.getDeleteButton(historyFragment).setEnabled(HistoryFragment.getAdapter(historyFragment).hasChecked());
        HistoryFragment.setSelectAll(historyFragment, !HistoryFragment.getAdapter(historyFragment).isAllChecked());
    }
}
