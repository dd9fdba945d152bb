/*
 * A dialog callback that refreshes HistoryFragment. It does not read isClearHistory, so the
 * refresh runs whatever value is passed.
 */
package app.favorite;

import com.lornelio.browser.fragment.HistoryFragment;

import app.browser.popup.DialogUtil;

public class HistoryRefreshListener implements DialogUtil.CheckCallback {

    public final HistoryFragment historyFragment;

    public HistoryRefreshListener(HistoryFragment fragment) {
        this.historyFragment = fragment;
    }

    @Override
    public void onChecked(boolean isClearHistory) {
        //重新刷新页面
        historyFragment.refresh();
    }
}
