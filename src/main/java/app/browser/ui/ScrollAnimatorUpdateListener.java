/*
 * Each animation frame scrolls the horizontal view to the animated integer x offset, keeps y at 0
 * and redraws it.
 */
package app.browser.ui;

import android.animation.ValueAnimator;

import com.lornelio.browser.view.MyHorizontalScrollView;

/**
 * This class is an animation update listener that refreshes the scroll view.
 */
public class ScrollAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final MyHorizontalScrollView scrollView;

    public ScrollAnimatorUpdateListener(MyHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator va) {
        // The cast requires an animator that yields Integer values, such as one built with ofInt.
        int scrollX = (Integer) va.getAnimatedValue();
        this.scrollView.scrollTo(scrollX, 0);
        this.scrollView.invalidate();
    }
}
