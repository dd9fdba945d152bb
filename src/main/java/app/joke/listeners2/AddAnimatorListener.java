/*
 * Follows one view's add animation for a NoAlphaItemAnimator. It reports start and end to the
 * animator's dispatch methods. At the end it drops the holder from pendingAdditions and then lets
 * dispatchFinishedWhenDone check for overall completion.
 */
package app.joke.listeners2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.lornelio.browser.joke.view.NoAlphaItemAnimator;

public class AddAnimatorListener extends AnimatorListenerAdapter {

    public final NoAlphaItemAnimator animator;
    public final RecyclerView.ViewHolder holder;
    public final View view;
    public final ViewPropertyAnimator viewAnimator;

    public AddAnimatorListener(NoAlphaItemAnimator animator, RecyclerView.ViewHolder holder, View view, ViewPropertyAnimator viewAnimator) {
        this.animator = animator;
        this.holder = holder;
        this.view = view;
        this.viewAnimator = viewAnimator;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.animator.dispatchAddStarting(holder);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // A cancelled add forces the view fully opaque so it is not left partly faded.
        view.setAlpha(1.0F);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Detaching the listener first stops it firing for later animations run on the same
        // ViewPropertyAnimator.
        viewAnimator.setListener(null);
        this.animator.dispatchAddFinished(holder);
        this.animator.pendingAdditions.remove(holder);
        this.animator.dispatchFinishedWhenDone();
    }
}
