/*
 * Adapts one WebHistoryItem to the PageInfo interface. Every getter returns null when the wrapped
 * item is null instead of throwing, so callers such as BackForwardListAdapter can wrap whatever
 * the history list hands back.
 */
package app.browser.webkit;

import android.graphics.Bitmap;
import android.webkit.WebHistoryItem;

import app.webview.PageInfo;

public class HistoryItemAdapter implements PageInfo {

    public WebHistoryItem item;
    public HistoryItemAdapter(WebHistoryItem history) {
        item = history;
    }
    @Override
    public Bitmap getFavicon() {
        return item == null ? null : item.getFavicon();
    }

    /**
     * @see android.webkit.WebHistoryItem#getOriginalUrl()
     */
    @Override
    public String getOriginalUrl() {
        return item == null ? null : item.getOriginalUrl();
    }

    @Override
    public String getTitle() {
        return item == null ? null : item.getTitle();
    }

    @Override
    public String getUrl() {
        return item == null ? null : item.getUrl();
    }
    
    @Override
    public int getType(){
        // Fixed at 1 for every instance, whether or not an item is wrapped.
        return 1;
    }
}
