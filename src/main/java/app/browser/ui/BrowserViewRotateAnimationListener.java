/*
 * Second stage of the download-button animation. Once the first quarter-turn ends, it swaps in a
 * drawable resource and turns the button on from 90 to 180 degrees, then chains the flip listener.
 */
package app.browser.ui;

import android.graphics.drawable.Drawable;
import android.view.animation.Animation;

import com.lornelio.browser.R;
import com.lornelio.browser.view.BrowserView;

import app.async.AnimationEndListener;
import app.browser.core.util.Rotate3dAnimation;

public class BrowserViewRotateAnimationListener extends AnimationEndListener {
    public final DownloadButtonAnimTask owner;

    public BrowserViewRotateAnimationListener(DownloadButtonAnimTask downloadButtonAnimTask) {
        super();
        this.owner = downloadButtonAnimTask;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Drawable d2 = owner.view.getResources().getDrawable(R.drawable.ow);
        // Without the drawable the chain stops here, and the later stages never run.
        if (d2 == null) {
            return;
        }
        // The pivot uses integer halves of the drawable's intrinsic size, so a 45-pixel width
        // gives 22.0.
        Animation anim1 = new Rotate3dAnimation(90f, 180f, (float) (d2.getIntrinsicWidth() / 2), (float) (d2.getIntrinsicHeight() / 2), 0.0f, false);
        anim1.setDuration(300);
        BrowserView.getDownloadButton(owner.view).setImageDrawable(
                d2);
        BrowserView.getDownloadButton(owner.view).startAnimation(anim1);
        anim1.setAnimationListener(new BrowserViewFlipAnimationListener(this));
    }
}
