package app.browser.ui.view;

import com.lornelio.browser.view.MyHorizontalScrollView;

import app.browser.ui.ScrollAnimatorListener2;

/** The name MyHorizontalScrollView uses for {@link ScrollAnimatorListener2}: scrolls the strip with the animator. */
public class ScrollPreviousUpdateListener extends ScrollAnimatorListener2 {

    public ScrollPreviousUpdateListener(MyHorizontalScrollView scrollView) {
        super(scrollView);
    }
}
