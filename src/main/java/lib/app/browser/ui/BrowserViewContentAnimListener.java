package lib.app.browser.ui;

import android.view.animation.Animation;

import com.lornelio.browser.view.BrowserView;

import app.async.AnimationEndListener;

/** The new page has slid in: the frame is no longer switching content, and the host refreshes its state. */
public class BrowserViewContentAnimListener extends AnimationEndListener {
    public final BrowserView view;

    public BrowserViewContentAnimListener(BrowserView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.contentAnimating = false;
        if (view.actionListener != null) {
            view.actionListener.handleAction(65667093);
        }
    }
}
