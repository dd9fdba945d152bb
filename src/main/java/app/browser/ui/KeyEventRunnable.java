/*
 * Posted by BrowserViewAnimationListener. When run, it sends action code 65667104 to the
 * BrowserView's action listener, or does nothing if none is set.
 */
package app.browser.ui;

import com.lornelio.browser.view.BrowserView;

public class KeyEventRunnable implements Runnable {
    public final BrowserViewAnimationListener owner;

    public KeyEventRunnable(BrowserViewAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (BrowserView.getActionListener(this.owner.browserView) != null) {
            BrowserView.getActionListener(this.owner.browserView).onAction(65667104);
        }
    }
}
