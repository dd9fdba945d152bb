/*
 * Setup pass for a BrowserView. It registers the view for destruction, refreshes settings,
 * attaches the view's global layout listener, then resets the top position and invalidates the
 * view's rects, so the layout is computed from fresh values.
 */
package app.browser.ui;

import android.view.ViewTreeObserver;

import com.lornelio.browser.view.BrowserView;

import app.resources4.DestroyableRegistry;
import browser.settings.BrowserSettings;

public class BrowserViewLayoutRunnable implements Runnable {
    public final BrowserView browserView;

    public BrowserViewLayoutRunnable(BrowserView browserView) {
        this.browserView = browserView;
    }

    @Override
    public void run() {
        DestroyableRegistry.getInstance().register(this.browserView);
        BrowserSettings.refresh();
        // screenHeight is assigned through the class, so clearing it affects every BrowserView and
        // forces the next measurement to fill it again.
        BrowserView.screenHeight = 0;
        ViewTreeObserver observer = this.browserView.getViewTreeObserver();
        // A dead observer cannot take listeners, so it is checked first. Any exception is only
        // logged, so the position reset below still runs.
        if (observer != null && observer.isAlive()) {
            try {
                observer.addOnGlobalLayoutListener(BrowserView.getLayoutListener(this.browserView));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.browserView.resetTopPosition();
        BrowserView.invalidateRects(this.browserView);
    }
}
