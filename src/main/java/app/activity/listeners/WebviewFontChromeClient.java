/*
 * Reapplies the activity's theme to the WebView each time a page title is received, after the base
 * client has handled the title.
 */
package app.activity.listeners;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lornelio.browser.activity.WebviewFontActivity;

/**
 * WebChromeClient used by {@link WebviewFontActivity}.
 */
public class WebviewFontChromeClient extends WebChromeClient {

    final WebviewFontActivity activity;

    public WebviewFontChromeClient(WebviewFontActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        WebviewFontActivity.applyTheme(this.activity, view);
    }
}
