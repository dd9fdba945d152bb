/*
 * Final stage of the download-button animation, run from a delayed post. It restores the button's
 * layout to a centred wrap-content size, hides it and stops any animation on it. It then tells the
 * main activity the sequence is over and recycles the bitmap held by the first-stage task.
 */
package app.browser.ui;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lornelio.browser.view.BrowserView;

import app.resources4.AppComponents;

public class BrowserViewResetTask implements Runnable {

    public final BrowserViewShrinkAnimationListener outer;

    public final FrameLayout.LayoutParams params;


    public BrowserViewResetTask(BrowserViewShrinkAnimationListener brwser, FrameLayout.LayoutParams params) {
        this.outer = brwser;
        this.params = params;
    }

    @Override
    public void run() {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                params.setMargins(0,0,0,0);
                // The button is fetched from the view again each time; when it is absent, only the
                // activity callback and the bitmap release still run.
                if (BrowserView.getDownloadButton(outer.owner.owner.owner.view) != null) {
                    BrowserView.getDownloadButton(outer.owner.owner.owner.view).setLayoutParams(params);
                    BrowserView.getDownloadButton(outer.owner.owner.owner.view).setVisibility(View.INVISIBLE);
                    BrowserView.getDownloadButton(outer.owner.owner.owner.view).clearAnimation();
                }

                AppComponents.mainActivity.onDownloadAnimationFinished();

                Bitmap rotateBitmap = outer.owner.owner.owner.bitmap;

                // The bitmap belongs to the task that started the chain; a null bitmap is skipped.
                if (rotateBitmap != null) {
                    rotateBitmap.recycle();

                }
    }
}
