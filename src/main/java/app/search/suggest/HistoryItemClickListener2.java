/*
 * Handles a tap on a search-history entry. It first sends one action code to the adapter's
 * navigation listener, then opens the entry in one of two ways, and finally logs an analytics
 * event. Text that looks like a domain, or that does not count as search text, is passed on as it
 * is. Any other text is turned into a search URL for the configured engine from the URL-encoded
 * text.
 */
package app.search.suggest;

import com.lornelio.browser.adapter.HistorySearchAdapter;
import com.lornelio.browser.adapter.SuggestionAdapter;

import app.async.SearchUrls;
import app.async.StringUtil;
import app.resources4.AnalyticsTracker;
import browser.settings.BrowserSettings;

import java.net.URLEncoder;

public class HistoryItemClickListener2 implements HistorySearchAdapter.HistoryItemListener {
    public final SuggestionAdapter adapter;

    public HistoryItemClickListener2(SuggestionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected(Object item) {
        // Without a listener nothing is opened and no event is logged.
        if (adapter.navigationListener == null) {
            return;
        }

        adapter.navigationListener.onAction(65601547);

        String message = item.toString();
        // The pattern must match the whole string, e.g. "news.com": letters, digits, hyphens or
        // underscores, then a dot, then two or three letters, underscores or hyphens.
        boolean match = message.matches("[a-zA-Z0-9-_]+\\.[a-zA-Z_-]{2,3}$")
                || !StringUtil.isSearchText(message);

        if (match) {
            adapter.navigationListener.onAction(65601540, message);
        } else {
            String url = SearchUrls.build(BrowserSettings.getInstance().getSearchEngineType(), URLEncoder.encode(item.toString()));
            adapter.navigationListener.onAction(65601539, url, item.toString());
        }

        // 分析历史搜索使用次数
        AnalyticsTracker.logEvent(adapter.context, "click_search_history");
    }
}
