package app.core.browser.ui;

import android.view.animation.Animation;

import com.lornelio.browser.view.NightModeView;

/** When a view's blend animation ends, the night-mode layer drops its overlay images. */
public class AnimateViewListener implements Animation.AnimationListener {
    public final NightModeView view;

    public AnimateViewListener(NightModeView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.post(new NightModeCleanupRunnable(view));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
