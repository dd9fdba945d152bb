package com.lornelio.browser.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * Behavior that lays its child out and then shifts it by a top/bottom offset (the design library's
 * ViewOffsetBehavior, which is package-private there). It also carries the nested-scroll callbacks with
 * the scroll type (touch / fling) that this support library version does not pass yet.
 */
public class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    public static final int TYPE_TOUCH = 0;
    public static final int TYPE_NON_TOUCH = 1;

    public int tempTopBottomOffset = 0;
    public int tempLeftRightOffset = 0;
    public int layoutTop;
    public int layoutLeft;
    public int offsetTop;
    public int offsetLeft;
    public View offsetView;
    public boolean inPreScroll = false;

    public ViewOffsetBehavior() {
    }

    public ViewOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        layoutChild(parent, child, layoutDirection);
        offsetView = child;
        layoutTop = child.getTop();
        layoutLeft = child.getLeft();
        updateOffsets();
        if (tempTopBottomOffset != 0) {
            setTopAndBottomOffset(tempTopBottomOffset);
            tempTopBottomOffset = 0;
        }
        if (tempLeftRightOffset != 0) {
            setLeftAndRightOffset(tempLeftRightOffset);
            tempLeftRightOffset = 0;
        }
        return true;
    }

    public void layoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
    }

    public void updateOffsets() {
        if (offsetView == null) {
            return;
        }
        ViewCompat.offsetTopAndBottom(offsetView, offsetTop - (offsetView.getTop() - layoutTop));
        ViewCompat.offsetLeftAndRight(offsetView, offsetLeft - (offsetView.getLeft() - layoutLeft));
    }

    public boolean setTopAndBottomOffset(int offset) {
        if (offsetView != null) {
            if (offsetTop != offset) {
                offsetTop = offset;
                updateOffsets();
                return true;
            }
        } else {
            tempTopBottomOffset = offset;
        }
        return false;
    }

    public boolean setLeftAndRightOffset(int offset) {
        if (offsetView != null) {
            if (offsetLeft != offset) {
                offsetLeft = offset;
                updateOffsets();
                return true;
            }
        } else {
            tempLeftRightOffset = offset;
        }
        return false;
    }

    public int getTopAndBottomOffset() {
        return offsetTop;
    }

    public int getLeftAndRightOffset() {
        return offsetLeft;
    }

    // nested scrolling: this CoordinatorLayout calls the forms without a type; they come here as touch scrolls

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild,
                                       View target, int nestedScrollAxes) {
        return onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, TYPE_TOUCH);
    }

    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild,
                                       View target, int nestedScrollAxes, int type) {
        return false;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy,
                                  int[] consumed) {
        if (inPreScroll) {
            return;
        }
        inPreScroll = true;
        try {
            onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, TYPE_TOUCH);
        } finally {
            inPreScroll = false;
        }
    }

    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy,
                                  int[] consumed, int type) {
    }
}
