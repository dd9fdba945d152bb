/*
 * Drives a horizontal scroll from a ValueAnimator: each frame scrolls the view to the animated x
 * with y kept at 0, then redraws it.
 */
package app.browser.ui;

import android.animation.ValueAnimator;

import com.lornelio.browser.view.MyHorizontalScrollView;

public class ScrollAnimatorListener2 implements ValueAnimator.AnimatorUpdateListener
{
    public final MyHorizontalScrollView scrollView;

    public ScrollAnimatorListener2(MyHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        // The animator must produce Integer values; any other type throws ClassCastException here.
        int currentValue = (Integer) animation.getAnimatedValue();
        scrollView.scrollTo(currentValue, 0);
        scrollView.invalidate();
    }
}
