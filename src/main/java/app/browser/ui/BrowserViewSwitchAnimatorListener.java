/*
 * Listens to the header slide animation that expands or collapses the BrowserView header. It sets
 * switchAnimating while running, marks header layout validity with expand at start and its inverse
 * at end, and clears the stored slide animator on end and cancel. On a normal end it may scroll
 * the first page child by the distance the content moved; on cancel it puts header and content
 * margins back where they started.
 */
package app.browser.ui;

import android.animation.Animator;
import android.widget.FrameLayout;

import com.lornelio.browser.view.BrowserView;
import com.lornelio.browser.view.TabPageFlipper;

import app.browser.main.state.PageState;

public class BrowserViewSwitchAnimatorListener implements Animator.AnimatorListener {
    public final BrowserView view;
    public final boolean expand;
    public final boolean scrollBack;
    public final FrameLayout.LayoutParams params;
    /**
     * Content top margin when the animation began, used for the scroll distance on end and for the
     * restore on cancel.
     */
    public final int startMargin;

    public BrowserViewSwitchAnimatorListener(BrowserView view, boolean expand, boolean scrollBack,
                                             FrameLayout.LayoutParams params, int startMargin) {
        this.view = view;
        this.expand = expand;
        this.scrollBack = scrollBack;
        this.params = params;
        this.startMargin = startMargin;
    }
    @Override
    public void onAnimationStart(Animator animator) {
        view.switchAnimating = true;
        BrowserView.setHeaderLayoutValid(view,expand);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        view.switchAnimating = false;
        BrowserView.setHeaderLayoutValid(view,!expand);
        BrowserView.setSlideAnimator(view,null);
        try {
            // Scrolls by the content margin change, e.g. start 100 and final 40 scrolls by -60;
            // skipped while page scrolling is locked, and any exception here is swallowed.
            if (scrollBack && !PageState.isScrollLocked()) {
                ((TabPageFlipper) BrowserView.getContentOf(view)).getChildAt(0).scrollBy(0,
                        params.topMargin - startMargin);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        view.switchAnimating = false;
        BrowserView.setHeaderLayoutValid(view,expand);
        BrowserView.setSlideAnimator(view,null);
        if (BrowserView.getHeaderParams(view) != null && view.getHeaderView() != null
                && BrowserView.getContentOf(view) != null) {
            // Header goes back to view.topY and content to startMargin, so a cancelled slide
            // leaves no partial offset.
            BrowserView.getHeaderParams(view).topMargin = view.topY;
            view.getHeaderView().requestLayout();
            params.topMargin = startMargin;
            BrowserView.getContentOf(view).requestLayout();
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
