/*
 * Delayed search step for a hot word: it URL-encodes the query, builds a search URL for the
 * currently configured search engine and hands it to the edit view's action listener with a fixed
 * action code.
 */
package app.browser.ui;

import com.lornelio.browser.view.UrlEditView;

import browser.settings.BrowserSettings;
import app.async.SearchUrls;

import java.net.URLEncoder;

/**
 * 热点搜索列表点击的Runnable
 *
 * @see HotwordClickListener
 */
public class HotwordSearchRunnable implements Runnable {
    public final HotwordClickListener host;
    public final String query;

    public HotwordSearchRunnable(HotwordClickListener host, String query) {
        this.host = host;
        this.query = query;
    }

    @Override
    public void run() {
        UrlEditView.getActionListener(host.view).onAction(65601544, SearchUrls.buildSearchUrl(
                BrowserSettings.getInstance().getSearchEngineType(), URLEncoder.encode(query)));
    }
}
