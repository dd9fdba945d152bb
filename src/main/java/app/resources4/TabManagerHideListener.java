/*
 * Steps the activity through hiding the tab manager. On start it marks the activity as animating
 * and dispatches actions. On end it removes the tab manager view, updates the tab count, may bring
 * back the header and footer, and clears the animating flag.
 */
package app.resources4;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.lornelio.browser.BCBrowserActivity;

/**
 * 标签管理器隐藏动画监听器
 */
public class TabManagerHideListener extends AnimatorListenerAdapter {
    public final BCBrowserActivity activity;
    public final boolean alternateAction;
    public final boolean incognito;
    public final boolean showImmediate;

    public TabManagerHideListener(BCBrowserActivity activity, boolean alternateAction, boolean incognito, boolean showImmediate) {
        this.activity = activity;
        this.alternateAction = alternateAction;
        this.incognito = incognito;
        this.showImmediate = showImmediate;
    }

    /**
     * 取消时调用
     */
    @Override
    public void onAnimationCancel(Animator animator) {
        // Android calls onAnimationEnd after a cancel as well, so the cleanup in that method still
        // runs.
        super.onAnimationCancel(animator);
    }

    /**
     * 结束时调用
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        BCBrowserActivity.getBrowserFrame(this.activity).removeView(BCBrowserActivity.getTabManagerView(this.activity));
        this.activity.setTabManagerShowing(false, false);
        // The count shown is what countTabs returns for this listener's incognito flag.
        BCBrowserActivity.getToolbar(this.activity).setTabCountText(BCBrowserActivity.getTabManager(this.activity).countTabs(this.incognito), false);
        if (this.showImmediate) {
            // Header and footer are animated only when showImmediate is set; the header uses the
            // switcher's animation style and an argument of 200.
            int animStyle = BCBrowserActivity.getTabSwitcher(this.activity).getAnimStyle();
            BCBrowserActivity.getBrowserFrame(this.activity).animateFooter(false, 0, 0, 1.0f);
            BCBrowserActivity.getBrowserFrame(this.activity).animateHeader(false, animStyle, 200, 1.0f);
        }
        BCBrowserActivity.setAnimating(this.activity, false);
    }

    /**
     * 开始时调用
     */
    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        BCBrowserActivity.setAnimating(this.activity, true);
        if (this.alternateAction) {
            // alternateAction picks which of two actions is dispatched; the dispatch after it
            // happens in both cases.
            this.activity.dispatchAction(65601574, new Object[0]);
        } else {
            this.activity.dispatchAction(65601575, new Object[0]);
        }
        this.activity.dispatchAction(65732615, new Object[0]);
    }
}
