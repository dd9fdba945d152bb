/*
 * Checks whether the soft keyboard covers the BrowserView and passes the result, with the hidden
 * height, to forwardPadding. Afterwards it releases any scroll lock.
 */
package app.browser.ui;

import com.lornelio.browser.view.BrowserView;

import app.base.lib.core.util.Logger;
import app.async.AppConfig;

public class KeyboardVisibilityRunnable implements Runnable {
    public final BrowserView browserView;

    public KeyboardVisibilityRunnable(BrowserView browserView) {
        this.browserView = browserView;
    }

    @Override
    public void run() {
        this.browserView.getWindowVisibleDisplayFrame(BrowserView.getVisibleRect(this.browserView));
        // These two lines reduce to root height minus the visible frame's bottom. For example, a
        // root of 1920 with a visible frame from 0 to 1100 gives 1920 − 0 − 1100 = 820.
        int heightDiff = this.browserView.getRootView().getHeight() - BrowserView.getVisibleRect(this.browserView).top;
        heightDiff -= BrowserView.getVisibleRect(this.browserView).bottom - BrowserView.getVisibleRect(this.browserView).top;
        int[] browserLocation = new int[2];
        this.browserView.getLocationInWindow(browserLocation);
        // The keyboard counts as shown only when more than 100 dp is hidden (300 px at density 3)
        // and the view's top matches the visible frame's top.
        if (((float) heightDiff) > 100.0f * AppConfig.getDensity() && browserLocation[1] == BrowserView.getVisibleRect(this.browserView).top) {
            BrowserView.forwardPadding(this.browserView, true, heightDiff);
            Logger.debug(KeyboardVisibilityRunnable.class.getName(), "Keyboard ");
        } else {
            BrowserView.forwardPadding(this.browserView, false, heightDiff);
        }
        // The scroll lock is released after every check, whichever branch ran.
        if (BrowserView.isScrollLocked(this.browserView)) {
            BrowserView.setScrollLocked(this.browserView, false);
        }
    }
}
