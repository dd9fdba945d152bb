/*
 * When run, this posts the view's scroll runnable to the BrowserView's own handler. The scroll
 * work therefore runs one message later on that handler's thread.
 */
package app.browser.ui;

import com.lornelio.browser.view.BrowserView;

public class BrowserViewPostRunnable implements Runnable {
    public final BrowserView browserView;

    public BrowserViewPostRunnable(BrowserView browserView) {
        this.browserView = browserView;
    }

    @Override
    public void run() {
        BrowserView.getHandler(this.browserView).post(BrowserView.getScrollRunnable(this.browserView));
    }
}
