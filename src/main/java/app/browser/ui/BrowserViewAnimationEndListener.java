/*
 * When an animation finishes, this posts a BrowserViewKeyRunnable to the BrowserView's message
 * queue. The action listener is then notified on a later UI pass, not inside the animation
 * callback.
 */
package app.browser.ui;

import android.view.animation.Animation;

import com.lornelio.browser.view.BrowserView;

import app.async.AnimationEndListener;

public class BrowserViewAnimationEndListener extends AnimationEndListener {
    public final BrowserView browserView;

    public BrowserViewAnimationEndListener(BrowserView browserView) {
        this.browserView = browserView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.browserView.post(new BrowserViewKeyRunnable(this));
    }
}
