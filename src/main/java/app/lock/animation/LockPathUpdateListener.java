/*
 * Moves a cell state along a straight line while an animator runs: each frame places it by linear
 * interpolation between the start and end points and redraws the lock view. The animator must
 * produce Float fractions.
 */
package app.lock.animation;

import android.animation.ValueAnimator;

import com.lornelio.browser.pattern.view.SuperBrowserLockView;

public class LockPathUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SuperBrowserLockView view;
    public final SuperBrowserLockView.CellState state;
    public final float startX;
    public final float endX;
    public final float startY;
    public final float endY;

    public LockPathUpdateListener(SuperBrowserLockView view, SuperBrowserLockView.CellState cellState, float startX, float endX, float startY, float endY) {
        this.view = view;
        this.state = cellState;
        this.startX = startX;
        this.endX = endX;
        this.startY = startY;
        this.endY = endY;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float fraction = (Float) valueAnimator.getAnimatedValue();
        SuperBrowserLockView.CellState cellState = state;
        // Example: a fraction of 0.25 with startX 0 and endX 100 gives 0 * 0.75 + 100 * 0.25 = 25;
        // fractions of 0 and 1 give the exact endpoints.
        float remaining = 1.0f - fraction;
        cellState.x = (startX * remaining) + (endX * fraction);
        cellState.y = (remaining * startY) + (fraction * endY);
        view.invalidate();
    }
}
