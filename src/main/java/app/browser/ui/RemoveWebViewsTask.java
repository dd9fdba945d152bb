/*
 * Removes the footer view and the shadow image from the browser view, then clears its animating
 * flag to mark the transition finished.
 */
package app.browser.ui;

import com.lornelio.browser.view.BrowserView;

public class RemoveWebViewsTask implements Runnable {
    public final AnimationEndListener owner;

    public RemoveWebViewsTask(AnimationEndListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.browserView.removeView(owner.browserView.getFooterView());
        owner.browserView.removeView(BrowserView.getShadowImage(owner.browserView));
        owner.browserView.animating = false;
    }
}
