package app.search.suggest;

import android.view.View;

import com.lornelio.browser.adapter.HistorySearchAdapter;

/**
 * A tap on a search-history row hands the entry to the adapter's listener.
 */
public class HistoryItemClickListener implements View.OnClickListener {

    public final HistorySearchAdapter adapter;
    public final HistorySearchAdapter.HistoryViewHolder holder;

    public HistoryItemClickListener(HistorySearchAdapter adapter, HistorySearchAdapter.HistoryViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        if (position < 0 || HistorySearchAdapter.getItems(adapter) == null
                || position >= HistorySearchAdapter.getItems(adapter).size()) {
            return;
        }
        if (HistorySearchAdapter.getListener(adapter) != null) {
            HistorySearchAdapter.getListener(adapter).onItemSelected(HistorySearchAdapter.getItems(adapter).get(position));
        }
    }
}
