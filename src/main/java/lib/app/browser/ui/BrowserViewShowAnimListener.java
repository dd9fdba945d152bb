package lib.app.browser.ui;

import android.view.animation.Animation;

import com.lornelio.browser.view.BrowserView;

import app.async.AnimationEndListener;

/** The bottom slider has slid up: it now counts as showing. */
public class BrowserViewShowAnimListener extends AnimationEndListener {
    public final BrowserView view;

    public BrowserViewShowAnimListener(BrowserView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.hideAnimating = false;
        BrowserView.setBottomSliderShowing(view, true);
    }
}
