/*
 * Carries a tab, a favicon bitmap and the page's current and original URLs. When run, it starts a
 * FaviconSaveTask that writes the icon in the background.
 */
package app.browser.ui;

import android.graphics.Bitmap;

public class FaviconSaveRequest implements Runnable {

    public final WebViewTab tab;

    public final Bitmap icon;

    public final String url;

    public final String originalUrl;

    public FaviconSaveRequest(WebViewTab tab, Bitmap icon, String url, String originalUrl) {
        this.tab = tab;
        this.icon = icon;
        this.url = url;
        this.originalUrl = originalUrl;
    }

    @Override
    public void run() {
        new FaviconSaveTask(this).execute();
    }
}
