/*
 * Carries the start and end times given at construction and hands them unchanged to
 * NetStatePage.onScanAnimationEnd when the animation finishes.
 */
package app.browser.ui;

import android.view.animation.Animation;

import com.lornelio.browser.view.NetStatePage;

public class NetStateAnimationListener implements Animation.AnimationListener {
    public final NetStatePage netStatePage;
    public final long startTime;
    public final long endTime;

    public NetStateAnimationListener(NetStatePage netStatePage, long startTime, long endTime) {
        this.netStatePage = netStatePage;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Nothing happens when the animation starts.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        NetStatePage.onScanAnimationEnd(this.netStatePage, this.startTime, this.endTime);
    }

    /**
     * Repeats are ignored, so the page is notified only once, at the end.
     */
    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
