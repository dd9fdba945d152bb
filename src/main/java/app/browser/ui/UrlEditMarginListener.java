/*
 * When the indicator's animation ends, clears that animation and commits the final position as a
 * real leftMargin: the active margin for side 1, the inactive margin for side 0. For any other
 * side the params are applied unchanged.
 */
package app.browser.ui;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.lornelio.browser.view.UrlEditView;

/**
 * 动画结束后按side设置指示器leftMargin的监听器
 *
 * @see UrlEditView
 */
public class UrlEditMarginListener implements Animation.AnimationListener {

    public final UrlEditView view;
    public final int side;
    public final RelativeLayout.LayoutParams params;

    public UrlEditMarginListener(UrlEditView view, int side, RelativeLayout.LayoutParams param) {
        this.view = view;
        this.side = side;
        this.params = param;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The animation is cleared before the params are set, so the indicator is drawn at its new
        // layout position without the animation's offset.
        UrlEditView.getIndicator(view).clearAnimation();

        if (side == 1) {
            params.leftMargin = UrlEditView.getActiveMargin(view);
        } else if (side == 0) {
            params.leftMargin = UrlEditView.getInactiveMargin(view);
        }
        UrlEditView.getIndicator(view).setLayoutParams(params);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
