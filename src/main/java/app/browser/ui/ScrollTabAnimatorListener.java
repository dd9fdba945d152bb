/*
 * Listens to a tab scroll animation aimed at one target tab. At the start it records the target
 * index as current and reports the snap to the snap listener. At the end it posts a click task,
 * built from this listener, to the scroll view's queue.
 */
package app.browser.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.lornelio.browser.view.MyHorizontalScrollView;

/**
 * This class is an animator listener that handles the tabs scrolling animation.
 */
public class ScrollTabAnimatorListener extends AnimatorListenerAdapter {
    public final MyHorizontalScrollView scrollView;
    public final View targetView;
    public final int targetIndex;

    public ScrollTabAnimatorListener(MyHorizontalScrollView scrollView, View targetView, int targetIndex) {
        this.scrollView = scrollView;
        this.targetView = targetView;
        this.targetIndex = targetIndex;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Posting defers the task until after the animator's end callback has returned.
        this.scrollView.post(new ClickViewTask(this));
    }

    @Override
    public void onAnimationStart(Animator animation) {
        MyHorizontalScrollView.assignCurrentIndex(this.scrollView, this.targetIndex);
        if (MyHorizontalScrollView.snapListenerOf(this.scrollView) != null) {
            MyHorizontalScrollView.snapListenerOf(this.scrollView).onSnap(this.scrollView.getChildAt(this.targetIndex), this.targetIndex);
        }
    }
}
