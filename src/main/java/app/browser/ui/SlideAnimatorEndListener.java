/*
 * Finishes a swipe dismissal when its Animator ends. It restores scroll interception, tells the
 * owner's callback which view and token were dismissed and reports state 2. Finally it leaves the
 * view invisible and collapsed to zero width.
 */
package app.browser.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.lornelio.browser.view.MyHorizontalScrollView;

public class SlideAnimatorEndListener extends AnimatorListenerAdapter {
    public final SwipeDismissTouchListener owner;
    public final MyHorizontalScrollView.LayoutParams layoutParams;

    public SlideAnimatorEndListener(SwipeDismissTouchListener owner, MyHorizontalScrollView.LayoutParams layoutParams) {
        this.owner = owner;
        this.layoutParams = layoutParams;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        MyHorizontalScrollView.interceptEnabled = true;
        // The callback may be absent, and the view reset below runs either way.
        if (SwipeDismissTouchListener.getCallback(this.owner) != null) {
            SwipeDismissTouchListener.getCallback(this.owner).onDismiss(SwipeDismissTouchListener.getView(this.owner), SwipeDismissTouchListener.getToken(this.owner));
        }
        this.owner.notifyState(2);
        // Alpha 0 and width 0 hide the view, while its vertical translation goes back to 0. The
        // width is written into the params instance passed in at construction, then reapplied to
        // the view.
        SwipeDismissTouchListener.getView(this.owner).setAlpha(0.0f);
        SwipeDismissTouchListener.getView(this.owner).setTranslationY(0.0f);
        this.layoutParams.width = 0;
        SwipeDismissTouchListener.getView(this.owner).setLayoutParams(this.layoutParams);
    }
}
