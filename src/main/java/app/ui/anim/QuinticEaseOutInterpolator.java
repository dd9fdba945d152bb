/*
 * Quintic ease-out: maps x to (x−1)^5+1, so 0→0, 0.5→0.96875 and 1→1.
 */
package app.ui.anim;

import android.view.animation.Interpolator;

public class QuinticEaseOutInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        float t = input - 1;
        return t * t * t * t * t + 1;
    }
}
