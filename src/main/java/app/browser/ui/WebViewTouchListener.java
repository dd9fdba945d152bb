/*
 * Watches raw touches on a tab's page and feeds them to the tab's gesture detector, then turns a
 * finished swipe into forward or back navigation. On a press it resets the scroll offset. It also
 * captures the page's view config when touch swipe is on and the page is not secure. Later events
 * act only once a fling has set the offset. It always returns false, so the page still handles
 * every touch.
 */
package app.browser.ui;

import android.view.MotionEvent;
import android.view.View;

import app.resources4.AppComponents;
import browser.settings.BrowserSettings;
import app.webview.IWebView;

/**
 * This class provides touch support for the web page.
 */
public class WebViewTouchListener implements View.OnTouchListener {
    public final WebViewTab controller;

    public WebViewTouchListener(WebViewTab controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                WebViewTab.setSwapPending(this.controller, true);
            }
            WebViewTab.getGestureDetector(this.controller).onTouchEvent(event);
        } catch (Exception ex) {
            // Gesture errors are printed and swallowed so the swipe logic below still runs.
            ex.printStackTrace();
        }

        IWebView currentPage = WebViewTab.getCurrentPageOf(this.controller);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            WebViewTab.setScrollOffset(this.controller, 0);
            if (AppComponents.getBrowserManager().isTouchSwipeEnabled() && currentPage != null && !currentPage.isSecure()) {
                WebViewTab.setViewConfig(this.controller, currentPage.getViewConfig());
            } else {
                WebViewTab.setViewConfig(this.controller, (IWebView.ViewConfig) null);
            }
        } else if (WebViewTab.getScrollOffset(this.controller) != 0) {
            boolean swipeAllowed = WebViewTab.isSwipeAllowed(this.controller, currentPage);
            // Offset 1 leads to the forward action and 2 to the back action; the tab's page
            // callback must exist and must not block swipes.
            if (WebViewTab.getPageCallback(this.controller) != null && !WebViewTab.getPageCallback(this.controller).swipeBlocked) {
                if (WebViewTab.getScrollOffset(this.controller) == 1 && (WebViewTab.getPageCallback(this.controller).forwardSwipeAllowed || swipeAllowed) && this.controller.canGoForward() && WebViewTab.checkUrlAllowedOf(this.controller)) {
                    int viewIndex = BrowserSettings.indexOfView((Object) WebViewTab.getPageFlipper(this.controller).getCurrentView());
                    // The action is sent only when the page is not in transition mode and the
                    // flipper's current view has index 3 or is not found (-1).
                    if (!currentPage.getTransitionMode() && (viewIndex == 3 || viewIndex == -1) && WebViewTab.getTabListener(this.controller) != null) {
                        WebViewTab.getTabListener(this.controller).handleAction(65536010);
                    }
                } else if (WebViewTab.getScrollOffset(this.controller) == 2 && (WebViewTab.getPageCallback(this.controller).backSwipeAllowed || swipeAllowed) && this.controller.canGoBack() && WebViewTab.checkUrlAllowedOf(this.controller)) {
                    int viewIndex = BrowserSettings.indexOfView((Object) WebViewTab.getPageFlipper(this.controller).getCurrentView());
                    if (!currentPage.getTransitionMode() && (viewIndex == 3 || viewIndex == -1) && WebViewTab.getTabListener(this.controller) != null) {
                        WebViewTab.getTabListener(this.controller).handleAction(65536009);
                    }
                }
            }
        }
        return false;
    }
}
