/*
 * Fourth stage of the download-button animation. After the slide-and-shrink ends, it fixes the
 * button at 108 by 108 pixels, bottom-centred 160 pixels above the edge, and schedules the reset
 * task five seconds later.
 */
package app.browser.ui;

import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.lornelio.browser.view.BrowserView;

import app.async.AnimationEndListener;

public class BrowserViewShrinkAnimationListener extends AnimationEndListener {

    public final BrowserViewFlipAnimationListener owner;


    public BrowserViewShrinkAnimationListener(BrowserViewFlipAnimationListener rotateAnimation) {
        super();
        this.owner = rotateAnimation;
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        // The cast assumes the button sits in a FrameLayout; the reset task later rewrites this
        // same params object.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) BrowserView.getDownloadButton(
                owner.owner.owner.view).getLayoutParams();
        params.width = 108;
        params.height = 108;
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.setMargins(0, 0, 0, 160);
        BrowserView.getDownloadButton(
                owner.owner.owner.view).setLayoutParams(params);

        owner.owner.owner.view.postDelayed(new BrowserViewResetTask(BrowserViewShrinkAnimationListener.this, params), 5000);
    }
}
