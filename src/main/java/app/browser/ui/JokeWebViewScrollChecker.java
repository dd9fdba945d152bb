/*
 * Decides, for the SmartRefresh layout, when pull-to-refresh may start on a JokeWebView; load-more
 * is always refused.
 */
package app.browser.ui;

import android.view.View;
import android.webkit.WebView;

import com.lornelio.browser.view.JokeWebView;

import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;

public class JokeWebViewScrollChecker implements ScrollBoundaryDecider {

    public final JokeWebView owner;
    public JokeWebViewScrollChecker(JokeWebView jokeWebView) {
        owner = jokeWebView;
    }

    @Override
    public boolean canRefresh(View view) {
        boolean r = false;
        try {
            if (JokeWebView.getPages(owner) == null) {
                return r;
            }
            // Refresh is allowed only when the page at index 1 is scrolled to the top and the
            // pages are not busy; a missing page, or a view that is not a WebView, throws and
            // yields false.
            int scrollY = ((WebView) JokeWebView.getPages(owner).getPage(1).getView()).getScrollY();
            if (scrollY <= 0 && !JokeWebView.getPages(owner).isBusy()) {
                r = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }

    @Override
    public boolean canLoadMore(View view) {
        return false;
    }
}
