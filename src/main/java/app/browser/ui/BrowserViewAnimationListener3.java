/*
 * When an animation ends, applies the stored layout parameters to the browser view's content, if
 * it has any, and asks for a new layout, then clears the view's animating flag.
 */
package app.browser.ui;

import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.lornelio.browser.view.BrowserView;

import app.async.AnimationEndListener;

/**
 * This class on complete animation listener to be registered with content of BrowserView.
 */
public class BrowserViewAnimationListener3 extends AnimationEndListener {
    public final BrowserView browserView;
    public final FrameLayout.LayoutParams layoutParams;

    public BrowserViewAnimationListener3(BrowserView browserView, FrameLayout.LayoutParams layoutParams) {
        this.browserView = browserView;
        this.layoutParams = layoutParams;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The flag is cleared even when there is no content, so the view is not left marked as
        // animating.
        if (BrowserView.getContentOf(this.browserView) != null) {
            BrowserView.getContentOf(this.browserView).setLayoutParams(this.layoutParams);
            BrowserView.getContentOf(this.browserView).requestLayout();
        }
        this.browserView.animating = false;
    }
}
