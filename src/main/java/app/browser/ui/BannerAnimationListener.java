/*
 * Follows the banner's show animation: it marks the animation running, and on end clears it,
 * applies info that arrived meanwhile and schedules the auto-hide.
 */
package app.browser.ui;

import android.view.animation.Animation;

public class BannerAnimationListener implements Animation.AnimationListener {

    public final AutoHideBanner owner;
    public BannerAnimationListener(AutoHideBanner autoHideBanner) {
        owner = autoHideBanner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.animating = false;
        owner.holder.clearAnimation();

        if (owner.pendingRemove) {
            owner.pendingRemove = false;
            owner.holder.bind(owner.info);
        }

        // Each show that completes schedules a hide hideDelay ms later, that is 5000 ms.
        owner.handler.postDelayed(owner.hideRunnable, owner.hideDelay);

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
