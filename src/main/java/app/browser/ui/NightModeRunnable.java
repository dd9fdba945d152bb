package app.browser.ui;

import app.webview.IWebView;

/**
 * Posted runnable that switches the given web view to night mode when it runs.
 */
public class NightModeRunnable implements Runnable {

    public final WebViewTab tab;

    public final IWebView webView;

    public NightModeRunnable(WebViewTab tab, IWebView webView) {
        this.tab = tab;
        this.webView = webView;
    }

    @Override
    public void run() {
        this.webView.setNightMode(true);
    }
}
