package app.browser.ui;

import android.animation.ValueAnimator;
import android.view.View;

import com.lornelio.browser.view.MyHorizontalScrollView;

/** Shrinks a dismissed card's width (and its spacing in proportion) frame by frame. */
public class CollapseFrameListener implements ValueAnimator.AnimatorUpdateListener {
    public final int spacing;
    public final MyHorizontalScrollView.LayoutParams layoutParams;
    public final float widthPerSpacing;
    public final View child;

    public CollapseFrameListener(int spacing, MyHorizontalScrollView.LayoutParams layoutParams,
                                 float widthPerSpacing, View child) {
        this.spacing = spacing;
        this.layoutParams = layoutParams;
        this.widthPerSpacing = widthPerSpacing;
        this.child = child;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        applyWidth(child, layoutParams, spacing, widthPerSpacing, (Integer) animation.getAnimatedValue());
    }

    public static void applyWidth(View view, MyHorizontalScrollView.LayoutParams lp, int spacing,
                                  float widthPerSpacing, int width) {
        lp.width = width;
        if (spacing != 0 && widthPerSpacing > 0) {
            lp.spacing = (int) (width / widthPerSpacing);
        }
        if (view != null) {
            view.setLayoutParams(lp);
        }
    }
}
