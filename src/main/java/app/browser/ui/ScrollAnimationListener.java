/*
 * Reports animation progress to SwipeDismissTouchListener. It reports state 1 at the start. At the
 * end it re-enables MyHorizontalScrollView's interception, clears the owner's pending flag, then
 * reports state 2.
 */
package app.browser.ui;

import android.view.animation.Animation;

import com.lornelio.browser.view.MyHorizontalScrollView;

public class ScrollAnimationListener implements Animation.AnimationListener {
    public final SwipeDismissTouchListener owner;

    public ScrollAnimationListener(SwipeDismissTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.owner.notifyState(1);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // interceptEnabled is set through the class, so it applies to every
        // MyHorizontalScrollView.
        MyHorizontalScrollView.interceptEnabled = true;
        SwipeDismissTouchListener.setPending(this.owner, false);
        this.owner.notifyState(2);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
