/*
 * Identity interpolator: getInterpolation returns its input unchanged, so animations using it
 * progress linearly.
 */
package app.browser.ui;

import android.view.animation.Interpolator;

import com.lornelio.browser.view.ProgressView;

public class ProgressInterpolator implements Interpolator {

    public final ProgressView progressView;

    public ProgressInterpolator(ProgressView progressView) {
        this.progressView = progressView;
    }

    @Override
    public float getInterpolation(float input) {
        return input;
    }

}
