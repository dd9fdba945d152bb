/*
 * Leaves history edit mode on screen: delete and select-all are removed from the layout and the
 * clear button comes back, the reverse of HistoryShowEditRunnable.
 */
package app.favorite;

import android.view.View;

import com.lornelio.browser.fragment.HistoryFragment;

public class HistoryHideEditRunnable implements Runnable{

    public final HistoryFragment historyFragment;

    public HistoryHideEditRunnable(HistoryFragment fragment) {
        this.historyFragment = fragment;
    }

    @Override
    public void run() {
        HistoryFragment.getDeleteButton(historyFragment).setVisibility(View.GONE);
        HistoryFragment.getClearButton(historyFragment).setVisibility(View.VISIBLE);
        HistoryFragment.getSelectAllButton(historyFragment).setVisibility(View.GONE);
    }
}
