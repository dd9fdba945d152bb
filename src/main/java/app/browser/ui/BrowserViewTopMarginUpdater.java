package app.browser.ui;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

import com.lornelio.browser.view.BrowserView;

public class BrowserViewTopMarginUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final BrowserView view;
    public final FrameLayout.LayoutParams params;

    public BrowserViewTopMarginUpdater(BrowserView view, FrameLayout.LayoutParams params) {
        this.view = view;
        this.params = params;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        if (BrowserView.getHeaderParams(view) != null && BrowserView.getHeaderView2(view) != null
                && BrowserView.getContentOf(view) != null) {
            BrowserView.getHeaderParams(view).topMargin = (Integer) animator.getAnimatedValue();
            BrowserView.getHeaderView2(view).requestLayout();
            params.topMargin = BrowserView.getHeaderParams(view).topMargin + BrowserView.slideDistance;
            BrowserView.getContentOf(view).requestLayout();
        }
    }
}
