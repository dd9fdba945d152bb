/*
 * Moves the news content view vertically so it follows the view whose id is R.id.o9, which
 * isSearchBar checks for. CoordinatorLayout calls layoutDependsOn to link the two views and
 * onDependentViewChanged each time that view moves. syncTranslation then copies the view's
 * translationY, stretched by the scale ratio while it is fully visible and moved up.
 * findFirstDependency and getHeaderHeight override hooks of HeaderScrollingViewBehavior and pick
 * out the same view.
 */
package com.lornelio.browser.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.lornelio.browser.R;
import com.lornelio.browser.behavior.base.HeaderScrollingViewBehavior;

import app.resources4.AppComponents;
import app.ui.behavior.BehaviorUtils;

import java.util.List;

public class NewsContentBehavior extends HeaderScrollingViewBehavior {
    public static final String TAG = "NewsContentBehavior";
    public static final boolean DEBUG = false;

    public NewsContentBehavior() {
        super();
    }

    public NewsContentBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return isSearchBar(dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        syncTranslation(parent, child, dependency);
        return false;
    }

    /**
     * While the dependency is fully visible and at or above its rest position, the offset is
     * rescaled around maxOffset. Example: calcMaxOffset 200 gives maxOffset -200; with offset -100
     * and scaleRatio 2, the child goes to (100 / 2) - 200 = -150. In any other case it copies the
     * offset directly.
     */
    private void syncTranslation(CoordinatorLayout parent, View child, View dependency) {
        int offset = (int) dependency.getTranslationY();
        if (BehaviorUtils.isFullyVisible(dependency) && dependency.getTranslationY() <= 0) {
            int maxOffset = -BehaviorUtils.calcMaxOffset(AppComponents.appContext);
            int translation = (int) ((offset - maxOffset) / BehaviorUtils.scaleRatio) + maxOffset;
            child.setTranslationY(translation);
        } else {
            child.setTranslationY(offset);
        }
    }

    private boolean isSearchBar(View view) {
        return view != null && view.getId() == R.id.o9;
    }

    @Override
    public int getHeaderHeight(View dependency) {
        if (isSearchBar(dependency)) {
            // Clamps a negative measured height to zero for the search bar; other views return
            // their height unchanged.
            return Math.max(0, dependency.getMeasuredHeight());
        }

        return dependency.getMeasuredHeight();
    }

    public int dpToPx(Context context, float dp) {
        return (int) (dp / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public View findFirstDependency(List<View> views) {
        // Returns the first search-bar view in the list, or null if none is present.
        for (int i = 0, z = views.size(); i < z; i++) {
            View view = views.get(i);
            if (isSearchBar(view)) {
                return view;
            }
        }
        return null;
    }
}
