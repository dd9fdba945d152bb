/*
 * Wraps an Android WebBackForwardList behind the PageList interface. Index and size queries pass
 * straight through to the wrapped list, and each returned entry is wrapped in a
 * HistoryItemAdapter.
 */
package app.browser.webkit;

import android.webkit.WebBackForwardList;

import app.webview.PageInfo;
import app.webview.PageList;

public class BackForwardListAdapter implements PageList {
    public WebBackForwardList history;
    public BackForwardListAdapter(WebBackForwardList historyList) {
        history = historyList;
    }
    @Override
    public PageInfo getFirstPage() {
        // Wraps the list's current item, not the item at index 0.
        return new HistoryItemAdapter(history.getCurrentItem());
    }

    @Override
    public int getCurrentIndex() {
        return history.getCurrentIndex();
    }

    @Override
    public int getSize() {
        return history.getSize();
    }

    @Override
    public PageInfo getItemAtIndex(int index) {
        return new HistoryItemAdapter(history.getItemAtIndex(index));
    }

}
