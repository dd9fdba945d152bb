/*
 * First stage of the download-button animation. It makes the button visible, turns it a quarter
 * turn about the bitmap's centre while halving its size, then chains the rotate listener. Later
 * stages reach the view and the bitmap through this task.
 */
package app.browser.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.lornelio.browser.view.BrowserView;

import app.browser.core.util.Rotate3dAnimation;
import app.base.lib.core.util.Logger;

public class DownloadButtonAnimTask implements java.lang.Runnable {

    public final Bitmap bitmap;
    public final BrowserView view;

    public DownloadButtonAnimTask(BrowserView view, Bitmap dlBitmap) {
        this.view = view;
        this.bitmap = dlBitmap;
    }

    @Override
    public void run() {
        // With no button, nothing happens and no later stage runs.
        if(BrowserView.getDownloadButton(view) != null) {
            BrowserView.getDownloadButton(view).setVisibility(View.VISIBLE);
            Logger.log("downloadBtn", " VISIBLE ");
            AnimationSet animationSet = new AnimationSet(true);
            // The pivot uses integer halves of the bitmap size, so the bitmap must be non-null; a
            // 45-pixel width gives 22.0.
            Animation anim1 = new Rotate3dAnimation(0f, 90f, (float) (bitmap.getWidth() / 2), (float) (bitmap.getHeight() / 2), 0.0f, false);
            anim1.setDuration(300);
            Animation anim = new ScaleAnimation(1, 0.5f, 1, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(300);
            animationSet.addAnimation(anim1);
            animationSet.addAnimation(anim);
            BrowserView.getDownloadButton(view).startAnimation(
                    animationSet);
            animationSet.setAnimationListener(new BrowserViewRotateAnimationListener(this));
        }
    }
}
