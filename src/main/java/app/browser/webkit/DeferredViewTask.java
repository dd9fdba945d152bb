/*
 * Runnable that, when run, calls the runAfterLayout hook on the captured WebView, unless that view
 * has already been destroyed.
 */
package app.browser.webkit;

import com.lornelio.browser.i.wv.WebView;

import app.webview.IWebView;

public class DeferredViewTask implements Runnable{
    public final WebView webView;
    public DeferredViewTask(WebView wv) {
        webView = wv;
    }
    @Override
    public void run() {
        if(WebView.isDestroyedOf(webView)) return;
        IWebView.WebViewHelper.runAfterLayout(webView);
    }
}
