/*
 * Per-frame update for the header slide: it sets the header's top margin to the animator's current
 * integer value and keeps the content's top margin exactly slideDistance below it, requesting
 * layout on both views.
 */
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
        // The frame is skipped if the header params, header view or content view is missing.
        if (BrowserView.getHeaderParams(view) != null && view.getHeaderView() != null
                && BrowserView.getContentOf(view) != null) {
            BrowserView.getHeaderParams(view).topMargin = (Integer) animator.getAnimatedValue();
            view.getHeaderView().requestLayout();
            // E.g. a header margin of -30 with slideDistance 120 gives a content margin of 90.
            params.topMargin = BrowserView.getHeaderParams(view).topMargin + BrowserView.slideDistance;
            BrowserView.getContentOf(view).requestLayout();
        }
    }
}
