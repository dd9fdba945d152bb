/*
 * Handles clicks in the history edit bar by view id. The actions are checking or unchecking every
 * row, deleting the checked rows, or confirming a full history clear through a dialog whose
 * callback refreshes the fragment.
 */
package app.favorite;

import android.view.View;

import com.bc.datalayer.R;
import com.lornelio.browser.fragment.HistoryFragment;

import app.browser.popup.DialogUtil;
import app.resources4.AnalyticsTracker;

public class HistoryClickListener implements View.OnClickListener {

    public final HistoryFragment historyFragment;

    public HistoryClickListener(HistoryFragment fragment) {
        this.historyFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.lornelio.browser.R.id.jo:
                // checkAll takes the current select-all flag, and the flag is inverted afterwards,
                // so successive presses alternate between checking and unchecking every row.
                HistoryFragment.getAdapter(historyFragment).checkAll(HistoryFragment.isSelectAll(historyFragment));
                HistoryFragment.getAdapter(historyFragment).notifyDataSetChanged();
                int count = HistoryFragment.getAdapter(historyFragment).getCheckedCount();

                // Delete is enabled and fully opaque only while at least one row is checked.
                // Otherwise it is disabled at half alpha.
                if (count > 0) {
                    HistoryFragment.getDeleteButton(historyFragment).setEnabled(true);
                    HistoryFragment.getDeleteButton(historyFragment).setAlpha(1.0f);
                } else {
                    HistoryFragment.getDeleteButton(historyFragment).setEnabled(false);
                    HistoryFragment.getDeleteButton(historyFragment).setAlpha(0.5f);
                }

                if (HistoryFragment.isSelectAll(historyFragment)) {
                    HistoryFragment.setSelectAll(historyFragment, false);
                } else {
                    HistoryFragment.setSelectAll(historyFragment, true);
                }
                break;

            // This id resolves against the imported datalayer R class, while the other cases name
            // the browser R class in full.
            case R.id.back:
                String url = (String) view.getTag();
                break;
            case com.lornelio.browser.R.id.jp:
                HistoryFragment.deleteCheckedItems(historyFragment);
                break;
            case com.lornelio.browser.R.id.jz:
                // HistoryRefreshListener refreshes the fragment when the dialog reports back. The
                // click is logged as soon as the dialog is requested.
                DialogUtil.showCallbackDialog(historyFragment.getActivity(), null, 2, com.lornelio.browser.R.string.i_, com.lornelio.browser.R.string.i8, historyFragment.getString(com.lornelio.browser.R.string.kr), new HistoryRefreshListener(historyFragment));

                AnalyticsTracker.logEvent(historyFragment.getActivity(), "click_collection_history_clear");
                break;
            default:
                break;
        }
    }
}
