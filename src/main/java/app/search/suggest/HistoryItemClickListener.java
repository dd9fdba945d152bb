package app.search.suggest;

import android.view.View;

import com.lornelio.browser.adapter.HistorySearchAdapter;

/**
 * A tap on a search-history row hands the entry's word to the adapter's listener.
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
            // the listener takes the word the row shows (its keyword, or the address of an address entry)
            HistorySearchAdapter.getListener(adapter).onItemSelected(holder.titleView.getText().toString());
        }
    }
}
