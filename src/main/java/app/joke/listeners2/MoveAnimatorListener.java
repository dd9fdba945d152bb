/*
 * Follows one view's move animation for a NoAlphaItemAnimator. It reports start and end to the
 * animator. At the end it removes the holder from pendingMoves and then asks
 * dispatchFinishedWhenDone to check for overall completion.
 */
package app.joke.listeners2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.lornelio.browser.joke.view.NoAlphaItemAnimator;

public class MoveAnimatorListener extends AnimatorListenerAdapter {

    public final NoAlphaItemAnimator animator;
    public final RecyclerView.ViewHolder holder;
    public final View view;
    public final ViewPropertyAnimator viewAnimator;
    public final int fromX;
    public final int fromY;

    /**
     * The parameters interleave fromX, view and fromY, so callers must pass them in exactly this
     * order.
     */
    public MoveAnimatorListener(NoAlphaItemAnimator animator, RecyclerView.ViewHolder holder, int fromX, View view, int fromY, ViewPropertyAnimator viewAnimator) {
        this.animator = animator;
        this.holder = holder;
        this.fromX = fromX;
        this.view = view;
        this.fromY = fromY;
        this.viewAnimator = viewAnimator;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.animator.dispatchMoveStarting(holder);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // On cancel only the axes with a non-zero starting value are reset. For example, fromX 0
        // and fromY 40 resets translationY alone.
        if (fromX != 0) {
            view.setTranslationX(0.0F);
        }

        if (fromY != 0) {
            view.setTranslationY(0.0F);
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Detaching first stops this listener firing for later animations on the view's same
        // ViewPropertyAnimator.
        viewAnimator.setListener(null);
        this.animator.dispatchMoveFinished(holder);
        this.animator.pendingMoves.remove(holder);
        this.animator.dispatchFinishedWhenDone();
    }
}
