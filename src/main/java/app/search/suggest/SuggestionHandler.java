/*
 * Runs the adapter's message handling. Refresh messages notify the list. A search-query message
 * stores the normalized query, then either runs the adapter's filter or rebuilds the item list in
 * place, and finally records the raw query as lastQuery for the next comparison.
 */
package app.search.suggest;

import android.os.Handler;
import android.os.Message;

import app.async.StringUtil;
import app.search.model.SearchItem;

import app.base.lib.core.util.Logger;

/**
 * 建议处理器
 */
public class SuggestionHandler extends Handler {

    public final SuggestionAdapter2 adapter;

    public SuggestionHandler(SuggestionAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case SuggestionAdapter2.MSG_REFRESH:
            case SuggestionAdapter2.MSG_NOTIFY:
                adapter.notifyDataSetChanged();
                break;

            case SuggestionAdapter2.MSG_SEARCH_QUERY:
                String query = (String) msg.obj;
                SuggestionAdapter2.setNormalizedQuery(adapter, StringUtil.normalize(query));

                // The filter runs for the first query, a query with a space, one that does not
                // contain the previous query, a list holding more than one item, or a pending
                // adapter. For example, after 'goo' with one item, 'goog' takes the direct path
                // below.
                if (SuggestionAdapter2.getLastQuery(adapter) == null) {
                    adapter.getFilter().filter(query);
                } else if (query.contains(" ") || !query.contains(SuggestionAdapter2.getLastQuery(adapter)) || SuggestionAdapter2.getItems(adapter).size() > 1 || SuggestionAdapter2.isPending(adapter)) {
                    adapter.getFilter().filter(query);
                } else {
                    Logger.info("SuggestionsSearchAdapter", "Directly load the search key list");
                    if (SuggestionAdapter2.getItems(adapter) != null && SuggestionAdapter2.getItems(adapter).size() != 0) {
                        SuggestionAdapter2.getItems(adapter).clear();
                    }

                    // Domain-like or non-keyword text gets a URL item at index 0 and a search item
                    // at index 1; otherwise only the search item is added.
                    if (SuggestionAdapter2.getNormalizedQuery(adapter).matches("[a-zA-Z0-9-_]+\\.[a-zA-Z_-]{2,3}$") || !StringUtil.isSearchKeyword(SuggestionAdapter2.getNormalizedQuery(adapter))) {
                        SearchItem urlItem = SuggestionAdapter2.getModel(adapter).getUrlItem(SuggestionAdapter2.getNormalizedQuery(adapter));
                        SuggestionAdapter2.getItems(adapter).add(0, urlItem);
                        SearchItem searchItem = SuggestionAdapter2.getModel(adapter).getSearchItem(SuggestionAdapter2.getNormalizedQuery(adapter));
                        SuggestionAdapter2.getItems(adapter).add(1, searchItem);
                    } else {
                        SearchItem searchItem = SuggestionAdapter2.getModel(adapter).getSearchItem(SuggestionAdapter2.getNormalizedQuery(adapter));
                        SuggestionAdapter2.getItems(adapter).add(0, searchItem);
                    }
                    adapter.notifyDataSetChanged();
                }

                // Stored after both paths, so the next message compares against this raw,
                // unnormalized query.
                SuggestionAdapter2.setLastQuery(adapter, query);
                break;

            case SuggestionAdapter2.MSG_ITEMS_UPDATE:
            case SuggestionAdapter2.MSG_ITEM_UPDATE:
            default:
                break;
        }
    }
}
