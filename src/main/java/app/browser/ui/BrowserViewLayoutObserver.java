/*
 * On each global layout pass, while the header is enabled and the site is not a special one, it
 * locks scrolling and restarts the browser view's auto-hide countdown.
 */
package app.browser.ui;

import android.view.ViewTreeObserver;

import com.lornelio.browser.view.BrowserView;

/**
 * This class is a layout listener that reschedules the auto hide runnable on layout.
 */
public class BrowserViewLayoutObserver implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BrowserView browserView;

    public BrowserViewLayoutObserver(BrowserView browserView) {
        this.browserView = browserView;
    }

    @Override
    public void onGlobalLayout() {
        if (!this.browserView.headerEnabled) {
            return;
        } else if (BrowserView.isSpecialSite(this.browserView)) {
            return;
        } else {

            BrowserView.setScrollLocked(this.browserView, true);
            // Pending posts of the auto-hide runnable are removed before it is posted again, so
            // each layout restarts its delay.
            this.browserView.removeCallbacks(BrowserView.getAutoHideRunnable(this.browserView));

            this.browserView.postDelayed(BrowserView.getAutoHideRunnable(this.browserView), BrowserView.screenHeight);
        }
    }
}
