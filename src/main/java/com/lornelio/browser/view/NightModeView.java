/*
 * Full-screen overlay that plays a fade animation over a parent FrameLayout when night mode is
 * switched on or off. The view adds itself to the parent on demand, inflates an overlay image
 * (and, when enabling, an extra overlay view), then starts a shared animation whose listener is
 * this view. When an animation starts in the enabling direction it tells ThemeManager about the
 * theme change; when it ends, cleanup and removal runnables are posted. nightEnabled records the
 * direction of the last animated request.
 */
package com.lornelio.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lornelio.browser.R;

import app.browser.core.theme.ThemeManager;
import app.core.browser.ui.AnimateViewListener;
import app.core.browser.ui.NightModeCleanupRunnable;
import app.core.browser.ui.NightModeRemoveRunnable;

public class NightModeView extends FrameLayout implements Animation.AnimationListener {
    /**
     * One Animation object is loaded per instance and reused for both directions.
     */
    public Animation fadeAnimation;
    public View overlayView;
    /**
     * Set only by the three-argument constructor, and only when the given parent is a FrameLayout;
     * showNightMode and hideNightMode need it set.
     */
    public FrameLayout parentLayout;
    public boolean nightEnabled = false;
    public ImageView overlayImage;

    public NightModeView(Context context) {
        super(context, null);
        this.fadeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.ah);
        initLayout();
    }

    public NightModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.fadeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.ah);
        initLayout();
    }

    public NightModeView(Context context, View parent) {
        super(context, null);
        this.fadeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.ah);
        if (parent instanceof FrameLayout) {
            this.parentLayout = (FrameLayout) parent;
        }
        initLayout();
    }

    public void initLayout() {
        // -1 is MATCH_PARENT in both directions, and gravity 16 is Gravity.CENTER_VERTICAL.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        lp.gravity = 16;
        setLayoutParams(lp);
        setId(R.id.w5);
    }

    public void showNightMode(boolean anim) {
        // The index check keeps repeated calls from adding this view to the parent twice.
        if (this.parentLayout.indexOfChild(this) < 0) {
            this.parentLayout.addView(this);
        }
        // Without anim the view is only attached, and nightEnabled keeps its previous value.
        if (anim) {
            this.nightEnabled = true;
            try {
                this.overlayImage = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.go, null);
                this.overlayImage.setImageResource(R.drawable.pn);
                this.overlayImage.setVisibility(0);
                this.overlayView = LayoutInflater.from(getContext()).inflate(R.layout.gp, null);
                // The overlay view is added before the image, so the image draws on top of it.
                addView(this.overlayView);
                addView(this.overlayImage);
                this.overlayImage.startAnimation(this.fadeAnimation);
                this.fadeAnimation.setAnimationListener(this);
            } catch (Exception e) {
            }
        }
    }

    public void hideNightMode(boolean anim) {
        if (this.parentLayout.indexOfChild(this) < 0) {
            this.parentLayout.addView(this);
        }
        if (anim) {
            this.nightEnabled = false;
            try {
                // An existing image is reused by swapping its drawable and restarting the same
                // Animation, whose listener was already set when the image was created.
                if (this.overlayImage != null) {
                    this.overlayImage.setVisibility(0);
                    this.overlayImage.setImageResource(R.drawable.ot);
                    this.overlayImage.startAnimation(this.fadeAnimation);
                    return;
                }
                this.overlayImage = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.go, null);
                this.overlayImage.setVisibility(0);
                this.overlayImage.setImageResource(R.drawable.ot);
                addView(this.overlayImage);
                this.overlayImage.startAnimation(this.fadeAnimation);
                this.fadeAnimation.setAnimationListener(this);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }

    public void animateView(View v) {
        Animation blendAnim = AnimationUtils.loadAnimation(getContext(), R.anim.v);
        blendAnim.setAnimationListener(new AnimateViewListener(this));
        v.startAnimation(blendAnim);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (this.nightEnabled) {
            // Fires only when enabling, passing -1 and null.
            ThemeManager.instance.notifyThemeChanged(-1, null);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Cleanup runs 100 ms after the animation ends and removal 200 ms later, in that order.
        postDelayed(new NightModeCleanupRunnable(this), 100);
        postDelayed(new NightModeRemoveRunnable(this), 300);
    }

    public static boolean isNightEnabled(NightModeView nightModeView) {
        return nightModeView.nightEnabled;
    }
}
