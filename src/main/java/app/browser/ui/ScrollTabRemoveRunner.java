/*
 * Removes one child tab from the horizontal scroll view and moves focus to a neighbouring tab. It
 * then notifies the dismiss listener, and either the all-removed or the snap listener. A child
 * that is no longer in the view is ignored, so running the task twice removes it once.
 */
package app.browser.ui;

import android.view.View;

import com.lornelio.browser.view.MyHorizontalScrollView;

/**
 * This class is a runnable that removes a certain tab.
 */
public class ScrollTabRemoveRunner implements Runnable {
    public final MyHorizontalScrollView scrollView;
    public final View childView;

    public ScrollTabRemoveRunner(MyHorizontalScrollView scrollView, View childView) {
        this.scrollView = scrollView;
        this.childView = childView;
    }

    @Override
    public void run() {
        int removedIdx = this.scrollView.indexOfChild(this.childView);
        if (removedIdx == -1) {
            return;
        }

        this.scrollView.removeView(this.childView);
        int focusIdx;
        // Example: with 4 tabs, removing index 3 leaves 3 children, so focus moves back to index
        // 2; removing index 1 keeps focus at index 1, the tab that slid into its place.
        if (removedIdx == this.scrollView.getChildCount()) {
            focusIdx = this.scrollView.getChildCount() - 1;
        } else if (removedIdx >= this.scrollView.getChildCount() || removedIdx < 0) {
            focusIdx = 0;
        } else {
            focusIdx = removedIdx;
        }

        // The bounds check skips focusing when the last tab was removed and focusIdx is -1.
        if (focusIdx >= 0 && focusIdx < this.scrollView.getChildCount()) {
            this.scrollView.requestChildFocus(this.scrollView.getChildAt(focusIdx), null);
        }

        if (MyHorizontalScrollView.childSwipeDismissListenerOf(this.scrollView) != null) {
            // The listener gets the removed tab's old index, not the new focus index.
            MyHorizontalScrollView.childSwipeDismissListenerOf(this.scrollView).onChildDismissed(removedIdx);
        }

        if (this.scrollView.getChildCount() == 0) {
            if (MyHorizontalScrollView.allViewRemovedListenerOf(this.scrollView) != null) {
                MyHorizontalScrollView.allViewRemovedListenerOf(this.scrollView).onAllViewsRemoved();
            }
        } else {
            if (MyHorizontalScrollView.snapListenerOf(this.scrollView) != null && focusIdx >= 0 && focusIdx < this.scrollView.getChildCount()) {
                MyHorizontalScrollView.snapListenerOf(this.scrollView).onSnap(this.scrollView.getChildAt(focusIdx), focusIdx);
            }
        }
        this.scrollView.requestLayout();
    }
}
