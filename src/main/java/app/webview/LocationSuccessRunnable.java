/*
 * Loads a javascript: URL that calls hackLocationSuccess with the stored location's coordinates
 * and accuracy, logging rather than rethrowing any exception.
 */
package app.webview;

import android.webkit.WebView;

import com.amap.api.location.AMapLocation;

import app.base.lib.core.util.Logger;

import java.util.Locale;

/**
 * Runnable that passes a resolved location to the page loaded in the webview
 */
public final class LocationSuccessRunnable implements Runnable {
    public final WebView webView;
    public final AMapLocation location;

    public LocationSuccessRunnable(WebView webView, AMapLocation location) {
        this.webView = webView;
        this.location = location;
    }

    @Override
    public void run() {
        try {
            // Locale.US keeps the decimal separator a dot; in a comma locale %f would write
            // 31,230400 and break the object literal. %f always gives six decimals, so 31.2304
            // becomes 31.230400.
            webView.loadUrl(String.format(Locale.US, "javascript:hackLocationSuccess({coords:{latitude:%f,longitude:%f,accuracy:%f}})", location.getLatitude(), location.getLongitude(),location.getAccuracy()));
        } catch (Exception e) {
            Logger.log(5, "IWebview", "location", e);
        }
    }
}
