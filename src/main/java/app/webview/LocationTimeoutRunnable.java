/*
 * Reports a location timeout by loading a javascript: URL that calls hackLocationFailed with the
 * same error object as the failure case, except that its code field is 1.
 */
package app.webview;

import android.webkit.WebView;

import app.base.lib.core.util.Logger;

public final class LocationTimeoutRunnable implements Runnable {
    public final WebView webView;
    public LocationTimeoutRunnable(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void run() {
        try {
            webView.loadUrl("javascript:hackLocationFailed({TIMEOUT:0,POSITION_UNAVAILABLE:1,PERMISSION_DENIED:2,UNKNOWN_ERROR:3,code:1});");
        } catch (Exception e) {
            Logger.log(5, "IWebview", "location", e);
        }
    }
}
