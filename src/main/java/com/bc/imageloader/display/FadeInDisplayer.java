package com.bc.imageloader.display;

import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

/**
 * Shows the bitmap fading in over the given time.
 */
public class FadeInDisplayer implements ImageDisplayer {
    public final int durationMillis;

    public FadeInDisplayer(int durationMillis) {
        this.durationMillis = durationMillis;
    }

    @Override
    public void display(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
        AlphaAnimation fade = new AlphaAnimation(0f, 1f);
        fade.setDuration(durationMillis);
        fade.setInterpolator(new DecelerateInterpolator());
        imageView.startAnimation(fade);
    }
}
