/*
 * Brackets an animated horizontal scroll to a child view. At start it reports state 1 to the
 * callback, turns off the scroll view's scroll listener, sets the current index and notifies the
 * snap listener. At end it reports 2, turns the listener back on and scrolls to the child again,
 * while cancel only reports 2.
 */
package app.browser.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.lornelio.browser.view.MyHorizontalScrollView;

public class ScrollAnimatorListener extends AnimatorListenerAdapter {
    public final MyHorizontalScrollView scrollView;
    public final MyHorizontalScrollView.ScrollToViewListener callback;
    public final View child;
    public final int targetIndex;

    public ScrollAnimatorListener(MyHorizontalScrollView scrollView, MyHorizontalScrollView.ScrollToViewListener callback, View child, int targetIndex) {
        this.scrollView = scrollView;
        this.callback = callback;
        this.child = child;
        this.targetIndex = targetIndex;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (callback != null) {
            callback.onScrollResult(2);
        }

        // Scroll listening is turned back on only here; because Animator calls end after cancel, a
        // cancelled scroll still reaches this.
        MyHorizontalScrollView.setScrollListenerEnabled(scrollView,true);
        scrollView.scrollToViewLater(child);

    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (callback != null) {
            callback.onScrollResult(2);
        }

    }

    @Override
    public void onAnimationStart(Animator animation) {

        if (callback != null) {
            callback.onScrollResult(1);
        }

        MyHorizontalScrollView.setScrollListenerEnabled(scrollView,false);
        // The stored index is targetIndex minus one, e.g. target 3 makes child 2 current, and that
        // child goes to the snap listener.
        MyHorizontalScrollView.assignCurrentIndex(scrollView,targetIndex - 1);
        if (MyHorizontalScrollView.snapListenerOf(scrollView) != null) {
            MyHorizontalScrollView.snapListenerOf(scrollView).onSnapToView(
                    scrollView.getChildAt(MyHorizontalScrollView.currentIndexOf(scrollView)), MyHorizontalScrollView.currentIndexOf(scrollView));
        }
    }
}
