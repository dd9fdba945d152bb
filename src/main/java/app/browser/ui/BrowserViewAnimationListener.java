/*
 * Posts a KeyEventRunnable to the BrowserView once an animation ends. That runnable sends the same
 * action code as BrowserViewKeyRunnable, so the two listeners end in the same action.
 */
package app.browser.ui;

import android.view.animation.Animation;

import com.lornelio.browser.view.BrowserView;

import app.async.AnimationEndListener;

public class BrowserViewAnimationListener extends AnimationEndListener {
    public final BrowserView browserView;

    public BrowserViewAnimationListener(BrowserView browserView) {
        this.browserView = browserView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.browserView.post(new KeyEventRunnable(this));
    }
}
