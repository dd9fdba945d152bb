/*
 * Places the view below a shared top offset and moves it in proportion to the translation of the
 * view whose id is R.id.o9. onLayoutChild sets the top margin before the parent lays the view out.
 * onDependentViewChanged turns the dependency's translationY into a scaled translation, capped at
 * minus ratioBase.
 */
package com.lornelio.browser.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.lornelio.browser.R;

import app.util.DensityUtil;
import app.ui.behavior.BehaviorUtils;

public class SearchBarBehavior extends CoordinatorLayout.Behavior<View> {
    public static final String TAG = "SearchBarBehavior";
    public static final boolean DEBUG = false;

    public SearchBarBehavior() {
    }

    public SearchBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return isSearchBar(dependency);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        CoordinatorLayout.LayoutParams topLayoutParams = (CoordinatorLayout.LayoutParams) child.getLayoutParams();

        // The margin is set before parent.onLayoutChild so that layout uses it; returning true
        // tells CoordinatorLayout not to lay the child out again.
        int topOffset = BehaviorUtils.getTopOffset();
        topLayoutParams.topMargin = topOffset;

        parent.onLayoutChild(child, layoutDirection);

        return true;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {

        float maxOffset = BehaviorUtils.ratioBase;
        float searchBarDrag = child.getHeight();
        // progress is how far the dependency has moved as a fraction of ratioBase.
        float progress = Math.abs(dependency.getTranslationY() / maxOffset);

        // This equals searchBarDrag * progress / 10. Example: with height 100 and progress 0.5,
        // sbd is 5.
        float sbd = searchBarDrag * (0.1f - (1 - progress) / 10.0f);

        // Example: with ratioBase 100, if -offset minus 16dp in pixels is 200, the factor is 0.5.
        // Then a dependency at -50 with sbd 5 gives (-50 + 5) * 0.5 = -22.5.
        float factor = BehaviorUtils.ratioBase / (-BehaviorUtils.offset - DensityUtil.dip2px(child.getContext(), 16f));

        float translationY = (dependency.getTranslationY() + sbd) * factor;
        // Results above -maxOffset are applied; anything further up is pinned at -maxOffset.
        if (translationY >= -maxOffset) {
            translationY = dependency.getTranslationY() + sbd;
            translationY = translationY * factor;
            child.setTranslationY((float) translationY);
        } else {
            child.setTranslationY(-maxOffset);
        }

        return false;
    }

    private boolean isSearchBar(View view) {
        return view != null && view.getId() == R.id.o9;
    }
}
