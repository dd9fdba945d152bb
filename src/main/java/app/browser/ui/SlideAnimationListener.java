/*
 * Reports state 1 to SwipeDismissTouchListener when the slide animation starts and calls
 * triggerDismiss when it ends. Unlike ScrollAnimationListener, its end handler neither reports
 * state 2 nor touches the intercept flag itself.
 */
package app.browser.ui;

import android.view.animation.Animation;

public class SlideAnimationListener implements Animation.AnimationListener {
    public final SwipeDismissTouchListener owner;

    public SlideAnimationListener(SwipeDismissTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.owner.notifyState(1);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        SwipeDismissTouchListener.triggerDismiss(this.owner);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
