/*
 * Clears the cell state's animator reference when its animation ends, so the state no longer
 * points to a finished animator.
 */
package app.lock.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.lornelio.browser.pattern.view.SuperBrowserLockView;

public class LockAnimationEndListener extends AnimatorListenerAdapter {
    public final SuperBrowserLockView view;
    public final SuperBrowserLockView.CellState state;
    public LockAnimationEndListener(SuperBrowserLockView view, SuperBrowserLockView.CellState cellState) {
        this.view = view;
        this.state = cellState;
    }
    @Override
    public void onAnimationEnd(Animator animator) {
        state.animator = null;
    }
}
