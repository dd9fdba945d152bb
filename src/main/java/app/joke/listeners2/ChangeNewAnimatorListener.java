/*
 * Follows the animation of a change's new holder view for a NoAlphaItemAnimator. It mirrors
 * ChangeAnimatorListener, but reports change.newHolder with the flag false.
 */
package app.joke.listeners2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.lornelio.browser.joke.view.NoAlphaItemAnimator;

public class ChangeNewAnimatorListener extends AnimatorListenerAdapter {

    public final NoAlphaItemAnimator animator;
    public final NoAlphaItemAnimator.ChangeInfo change;
    public final ViewPropertyAnimator viewAnimator;
    public final View view;

    public ChangeNewAnimatorListener(NoAlphaItemAnimator animator, NoAlphaItemAnimator.ChangeInfo change, ViewPropertyAnimator viewAnimator, View view) {
        this.animator = animator;
        this.change = change;
        this.viewAnimator = viewAnimator;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.animator.dispatchChangeStarting(change.newHolder, false);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // At the end the listener is detached and alpha and translation are reset to their resting
        // values of 1 and 0. The new holder then leaves pendingChanges before
        // dispatchFinishedWhenDone, which runs last.
        viewAnimator.setListener(null);
        view.setAlpha(1.0F);
        view.setTranslationX(0.0F);
        view.setTranslationY(0.0F);
        this.animator.dispatchChangeFinished(change.newHolder, false);
        this.animator.pendingChanges.remove(change.newHolder);
        this.animator.dispatchFinishedWhenDone();
    }
}
