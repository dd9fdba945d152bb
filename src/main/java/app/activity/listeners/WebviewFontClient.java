/*
 * Keeps navigation inside the font preview WebView and controls when the view appears. Each page
 * start resumes timers and applies the theme. Each finished page hides the mask view and, 120 ms
 * later, makes the WebView visible through ShowViewRunnable.
 */
package app.activity.listeners;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lornelio.browser.activity.WebviewFontActivity;

/**
 * WebViewClient used by {@link WebviewFontActivity}.
 */
public class WebviewFontClient extends WebViewClient {

    /**
     * Package-private so ShowViewRunnable can reach the activity.
     */
    final WebviewFontActivity activity;

    public WebviewFontClient(WebviewFontActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true after loadUrl makes the WebView load every link itself instead of handing
        // it to another app.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (WebviewFontActivity.getMaskView(this.activity).getVisibility() == View.VISIBLE) {
            WebviewFontActivity.getMaskView(this.activity).setVisibility(View.INVISIBLE);
        }
        view.postDelayed(new ShowViewRunnable(this), 120L);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // resumeTimers restarts the JavaScript timers, which every WebView in the process shares,
        // in case they were paused.
        view.resumeTimers();
        WebviewFontActivity.applyTheme(this.activity, view);
    }
}
