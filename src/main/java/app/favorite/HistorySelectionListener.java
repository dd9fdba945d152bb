/*
 * A dialog callback that refreshes HistoryFragment each time onChecked runs, without reading the
 * isAccessAllow value.
 */
package app.favorite;

import com.lornelio.browser.fragment.HistoryFragment;

import app.browser.popup.DialogUtil;

public class HistorySelectionListener implements DialogUtil.CheckCallback {

    public final HistoryFragment historyFragment;

    public HistorySelectionListener(HistoryFragment fragment) {
        this.historyFragment = fragment;
    }

    @Override
    public void onChecked(boolean isAccessAllow) {
        historyFragment.refresh();
    }
}
