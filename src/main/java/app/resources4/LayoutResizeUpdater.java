/*
 * Animates the tab manager view's size and top margin, interpolating linearly between start and
 * end values on each animator frame and applying the shared layout params to the view.
 */
package app.resources4;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

import com.lornelio.browser.BCBrowserActivity;

/**
 * 布局动画更新器
 */
public class LayoutResizeUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final BCBrowserActivity activity;
    public final FrameLayout.LayoutParams layoutParams;
    public final int endWidth;
    public final int startWidth;
    public final int endHeight;
    public final int startHeight;
    public final int endTopMargin;
    public final int startTopMargin;

    public LayoutResizeUpdater(BCBrowserActivity activity, FrameLayout.LayoutParams layoutParams, int endWidth, int startWidth, int endHeight, int startHeight, int endTopMargin, int startTopMargin) {
        this.activity = activity;
        this.layoutParams = layoutParams;
        this.endWidth = endWidth;
        this.startWidth = startWidth;
        this.endHeight = endHeight;
        this.startHeight = startHeight;
        this.endTopMargin = endTopMargin;
        this.startTopMargin = startTopMargin;
    }

    /**
     * 更新器
     * 
     * @param valueAnimator 属性动画对象
     */
    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animated value must be a Float, so the animator has to be float-valued; a fraction
        // of 0 gives the start values and 1 gives the end values.
        float faction = (Float) valueAnimator.getAnimatedValue();
        // Each value is start plus the difference times the fraction, truncated toward zero: start
        // 1080, end 540 and fraction 0.5 give -270 and a width of 810.
        this.layoutParams.width = (int) ((this.endWidth - this.startWidth) * faction) + this.startWidth;
        this.layoutParams.height = (int) ((this.endHeight - this.startHeight) * faction) + this.startHeight;
        this.layoutParams.topMargin = (int) ((this.endTopMargin - this.startTopMargin) * faction) + this.startTopMargin;
        BCBrowserActivity.getTabManagerView(this.activity).setLayoutParams(this.layoutParams);
    }
}
