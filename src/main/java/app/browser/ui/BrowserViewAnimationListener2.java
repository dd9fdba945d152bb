/*
 * Animation end listener that posts the BrowserView's reset runnable to the view's message queue,
 * so the reset runs after the current animation callback has returned.
 */
package app.browser.ui;

import android.view.animation.Animation;

import com.lornelio.browser.view.BrowserView;

import app.async.AnimationEndListener;

// 动画结束后post重置Runnable
public class BrowserViewAnimationListener2 extends AnimationEndListener {
    public final BrowserView view;

    public BrowserViewAnimationListener2(BrowserView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.post(BrowserView.getResetRunnable(view));
    }
}
