/*
 * Watches URL loads in a WebView and, when a URL containing "success.html" is requested, calls
 * clear on the ImageLoader and posts a WebViewFinishRunnable to the activity's UI thread.
 */
package app.uac.listeners;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtatec.uac.ui.WebViewActivity;

import app.uac.sdk.ImageLoader;

public class WebViewUrlClient extends WebViewClient {
    public final WebViewActivity activity;

    public WebViewUrlClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // The isEmpty check also covers a null url, so contains is never called on null.
        if (!TextUtils.isEmpty(url) && url.contains("success.html")) {
            ImageLoader.getInstance(WebViewActivity.getContext(activity)).clear(null);
            activity.runOnUiThread(new WebViewFinishRunnable(this));
        }
        // Returns the base class result, so the WebView still loads the URL itself.
        return super.shouldOverrideUrlLoading(webView, url);
    }
}
