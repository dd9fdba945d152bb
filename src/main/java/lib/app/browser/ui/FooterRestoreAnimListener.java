package lib.app.browser.ui;

import android.view.animation.Animation;

import com.lornelio.browser.view.BrowserView;

/** The bottom toolbar has slid away (full-height page): it and its shadow leave the frame. */
public class FooterRestoreAnimListener implements Animation.AnimationListener {
    public final BrowserView view;

    public FooterRestoreAnimListener(BrowserView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.animating = false;
        if (view.footerView != null) {
            view.footerView.clearAnimation();
            view.removeView(view.footerView);
        }
        if (view.shadowImage != null) {
            view.removeView(view.shadowImage);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
