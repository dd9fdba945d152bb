/*
 * Receives SafeBrowsingChecker results for a tab and applies one only when its URL's host matches
 * the host the tab shows now, so results for a page already left are dropped.
 */
package app.browser.ui;

import android.text.TextUtils;

import app.async.UrlUtils;
import app.base.lib.core.util.Logger;
import app.safebrowsing.SafeBrowsingChecker;

public class UrlVerifyListener implements SafeBrowsingChecker.ResultListener {

    public final WebViewTab host;
    public UrlVerifyListener(WebViewTab webViewTab) {
        host = webViewTab;
    }

    @Override
    public void onResult(String url, int type) {
        Logger.debug(WebViewTab.TAG, "---------url=" + url + ", type=" + type + ",,," + TextUtils.equals(UrlUtils.getHost(url), UrlUtils.getHost(host.getUrl())));
        if (TextUtils.equals(UrlUtils.getHost(url), UrlUtils.getHost(host.getUrl()))) {
            // The result type is stored on the current page first and then sent to the tab
            // listener.
            WebViewTab.releaseSelf(WebViewTab.peekCurrentPage(host)).urlVerifyResult = type;
            WebViewTab.getTabListener(host).onEvent(65601577, type);
        }
    }
}
