package com.lornelio.browser.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.lornelio.browser.R;

import app.ui.behavior.BehaviorUtils;

/**
 * Keeps the weather header above the top sites: it moves up with them and fades out as they collapse.
 */
public class WeatherBehavior extends CoordinatorLayout.Behavior<View> {

    public WeatherBehavior() {
    }

    public WeatherBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency != null && dependency.getId() == R.id.o9;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        float maxOffset = Math.abs((float) BehaviorUtils.offset);
        float translation = dependency.getTranslationY();
        child.setTranslationY(translation);
        if (maxOffset > 0) {
            float progress = Math.min(1f, Math.abs(translation) / maxOffset);
            child.setAlpha(1f - progress);
        }
        return true;
    }
}
