package app.search.suggest;

import android.view.View;

import com.lornelio.browser.adapter.HistorySearchAdapter;

import java.util.List;

import app.resources4.AppComponents;
import app.search.model.SearchItem;

/**
 * The delete icon of a search-history row removes the keyword from the input history and from the list.
 */
public class HistoryDeleteListener implements View.OnClickListener {

    /** input-history type of search keywords */
    public static final int TYPE_KEYWORD = 1;

    public final HistorySearchAdapter adapter;
    public final int position;

    public HistoryDeleteListener(HistorySearchAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        List<SearchItem> items = HistorySearchAdapter.getItems(adapter);
        if (items == null || position < 0 || position >= items.size()) {
            return;
        }
        SearchItem item = items.remove(position);
        String title = item.label != null ? item.label : item.title;
        if (title != null) {
            AppComponents.getDatabaseHelper().deleteByTypeAndTitle(TYPE_KEYWORD, title);
        }
        adapter.notifyDataSetChanged();
    }
}
