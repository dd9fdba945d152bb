/*
 * Runs after BrowserViewAnimationEndListener posts it. It sends action code 65667104 to the
 * BrowserView's action listener if one is set, and does nothing otherwise.
 */
package app.browser.ui;

import com.lornelio.browser.view.BrowserView;

public class BrowserViewKeyRunnable implements Runnable {
    public final BrowserViewAnimationEndListener owner;

    public BrowserViewKeyRunnable(BrowserViewAnimationEndListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (BrowserView.getActionListener(this.owner.browserView) != null) {
            BrowserView.getActionListener(this.owner.browserView).onAction(65667104);
        }
    }
}
