package app.browser.ui;

import android.animation.ValueAnimator;
import android.view.View;

import com.lornelio.browser.view.MyHorizontalScrollView;

/** Shrinks a swiped-away card's width (and its spacing in proportion) frame by frame. */
public class CollapseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SwipeDismissTouchListener owner;
    public final int spacing;
    public final MyHorizontalScrollView.LayoutParams layoutParams;
    public final float widthPerSpacing;

    public CollapseUpdateListener(SwipeDismissTouchListener owner, int spacing,
                                  MyHorizontalScrollView.LayoutParams layoutParams, float widthPerSpacing) {
        this.owner = owner;
        this.spacing = spacing;
        this.layoutParams = layoutParams;
        this.widthPerSpacing = widthPerSpacing;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        View view = SwipeDismissTouchListener.getView(owner);
        CollapseFrameListener.applyWidth(view, layoutParams, spacing, widthPerSpacing,
                (Integer) animation.getAnimatedValue());
    }
}
