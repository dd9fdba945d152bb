/*
 * Third stage of the download-button animation chain. When the 3D flip ends, it slides the button
 * downward while shrinking it, then hands off to the shrink listener. It reaches the browser view
 * through the two-level owner chain.
 */
package app.browser.ui;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.lornelio.browser.R;
import com.lornelio.browser.view.BrowserView;

import app.resources4.AppComponents;
import app.async.AnimationEndListener;
import app.async.AppConfig;
import app.util.DensityUtil;

public class BrowserViewFlipAnimationListener extends AnimationEndListener {
    public final BrowserViewRotateAnimationListener owner;

    public BrowserViewFlipAnimationListener(BrowserViewRotateAnimationListener browserViewRotateAnimationListener) {
        super();
        this.owner = browserViewRotateAnimationListener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        DensityUtil.applyDimension(AppComponents.mainActivity,
                owner.owner.view.getResources().getDimension(R.dimen.cb)
        );
        float x = 0;
        float y = 0;
        // The target vertical offset scales with the configured image height; for a height of 200
        // it is 200 * 1.75 - 160 = 190 pixels.
        float y1 = AppConfig.getImageScaleH()* 1.75F - 160;
        AnimationSet animationSet = new AnimationSet(true);
        Animation anim = new TranslateAnimation(x, x, y, y1);
        anim.setDuration(400);
        // Shrinks the button to a quarter of its size around its centre in 100 ms, while the 400
        // ms slide keeps running.
        Animation anim1 = new ScaleAnimation(1, 0.25F, 1, 0.25F, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim1.setDuration(100);
        animationSet.addAnimation(anim);
        animationSet.addAnimation(anim1);
        BrowserView.getDownloadButton(owner.owner.view).startAnimation(animationSet);
        animationSet.setAnimationListener(new BrowserViewShrinkAnimationListener(this));
    }
}
