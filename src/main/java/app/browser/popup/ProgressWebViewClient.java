/*
 * WebViewClient that keeps every navigation in the same view and applies DialogUtil's page theme
 * as each page starts. When a page finishes, it hides the placeholder and reveals the web view 120
 * ms later through ShowViewRunnable.
 */
package app.browser.popup;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class ProgressWebViewClient extends WebViewClient {
    
    public final View placeholderView;
    public final WebView webView;

    public ProgressWebViewClient(View placeholderView, WebView webView) {
        this.placeholderView = placeholderView;
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps navigation inside this view.
        view.loadUrl(url);
        return true; // intercept
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (placeholderView.getVisibility() == View.VISIBLE) {
            // INVISIBLE keeps the placeholder's layout space while hiding it.
            placeholderView.setVisibility(View.INVISIBLE);
        }
        view.postDelayed(new ShowViewRunnable(this), 120);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

        // resumeTimers is global to all WebViews, so each page start resumes timers paused
        // elsewhere.
        view.resumeTimers();
        DialogUtil.applyWebPageTheme(view);
    }

}
