/*
 * Follows one view's remove animation for a NoAlphaItemAnimator. It reports start and end, removes
 * the holder from pendingRemovals, and then lets dispatchFinishedWhenDone check whether all
 * animations are done.
 */
package app.joke.listeners2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.lornelio.browser.joke.view.NoAlphaItemAnimator;

public class RemoveAnimatorListener extends AnimatorListenerAdapter {

    public final NoAlphaItemAnimator animator;
    public final RecyclerView.ViewHolder holder;
    public final ViewPropertyAnimator viewAnimator;
    public final View view;

    public RemoveAnimatorListener(NoAlphaItemAnimator animator, RecyclerView.ViewHolder holder, ViewPropertyAnimator viewAnimator, View view) {
        this.animator = animator;
        this.holder = holder;
        this.viewAnimator = viewAnimator;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.animator.dispatchRemoveStarting(holder);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        viewAnimator.setListener(null);
        // Alpha goes back to 1 after the animation, so the holder's view is opaque again if it is
        // shown later.
        view.setAlpha(1.0F);
        this.animator.dispatchRemoveFinished(holder);
        this.animator.pendingRemovals.remove(holder);
        this.animator.dispatchFinishedWhenDone();
    }
}
