/*
 * Animator callback that copies each animated value into the cell state's alpha and invalidates
 * the lock view, so the next draw uses it; the animator must produce Float values or the cast
 * fails.
 */
package app.lock.animation;

import android.animation.ValueAnimator;

import com.lornelio.browser.pattern.view.SuperBrowserLockView;

public class LockAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    public final SuperBrowserLockView view;
    public final SuperBrowserLockView.CellState state;
    public LockAlphaListener(SuperBrowserLockView view, SuperBrowserLockView.CellState cellState) {
        this.view = view;
        this.state = cellState;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        state.alpha = (Float) valueAnimator.getAnimatedValue();
        view.invalidate();
    }
}
