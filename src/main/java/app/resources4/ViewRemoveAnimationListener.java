/*
 * Removes an overlay layout from the browser frame once its animation ends, keeping the activity's
 * animating flag set while it runs and telling the UI controller afterwards.
 */
package app.resources4;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.FrameLayout;

import com.lornelio.browser.BCBrowserActivity;

/**
 * 视图移除动画监听器
 */
public class ViewRemoveAnimationListener extends AnimatorListenerAdapter {
    public final BCBrowserActivity activity;
    public final FrameLayout layout;

    public ViewRemoveAnimationListener(BCBrowserActivity activity, FrameLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    /**
     * 取消时调用
     */
    @Override
    public void onAnimationCancel(Animator animator) {
        // A cancelled animation still reaches onAnimationEnd on Android, so the overlay is removed
        // either way.
        super.onAnimationCancel(animator);
    }

    /**
     * 结束时调用
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // Children are cleared before the layout itself is detached from the frame.
        this.layout.removeAllViews();
        BCBrowserActivity.getBrowserFrame(this.activity).removeView(this.layout);
        BCBrowserActivity.setAnimating(this.activity, false);
        BCBrowserActivity.getUiController(this.activity).onOverlayRemoved();
    }

    /**
     * 开始时调用
     */
    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        BCBrowserActivity.setAnimating(this.activity, true);
    }
}
