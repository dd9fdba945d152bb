/*
 * Moves the URL edit view's bottom bar to follow the visible screen area after a layout change. It
 * acts only when the bar's visibility result differs from the stored state, then measures how much
 * of the screen lies outside the visible frame, less the status bar. Above heightThreshold it
 * records that height, cancels any hide animation and slides the bar up; otherwise it cancels any
 * show animation and slides the bar down past the view's height. Each slide is a 200 ms
 * decelerating translationY animation, and one already running in the same direction is left
 * alone.
 */
package app.browser.ui;

import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.view.animation.DecelerateInterpolator;

import com.lornelio.browser.view.UrlEditView;

/**
 * 搜索框动画的Runnable
 * @see UrlEditLayoutListener2
 */
public class UrlEditLayoutRunnable implements Runnable {
    public final UrlEditLayoutListener2 owner;
    public UrlEditLayoutRunnable(UrlEditLayoutListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        boolean isVisible = UrlEditView.isViewVisible(UrlEditView.getHostContext(owner.view), UrlEditView.getBottomBar(owner.view));

        // An unchanged visibility result means nothing changed, so no animation starts; the new
        // state is stored before any early return below.
        if (UrlEditView.getVisibleState(owner.view) == isVisible) {
            return;
        }
        UrlEditView.setVisibleState(owner.view, isVisible);

        // Hidden height is screen height minus visible frame height, e.g. a 2000 px screen with a
        // frame from 60 to 1200 gives 860.
        Rect rect = new Rect();
        UrlEditView.getDisplayHelper(owner.view).getVisibleFrame(rect);

        // 计算出被遮挡部分的高度
        int displayHight = UrlEditView.getDisplayHelper(owner.view).getScreenHeight() - (rect.bottom - rect.top);

        // 获取状态栏高度
        int statusBarHeightId = UrlEditView.getHostContext(owner.view).getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        // The status bar is subtracted only when the frame does not start at 0, e.g. 860 minus a
        // 60 px status bar leaves 800.
        if (statusBarHeightId > 0 && rect.top != 0) {
            statusBarHeight = UrlEditView.getHostContext(owner.view).getResources()
                    .getDimensionPixelOffset(statusBarHeightId);
        }
        displayHight -= statusBarHeight;

        // Only a hidden height above the threshold counts as covered and moves the bar up.
        if (displayHight > UrlEditView.heightThreshold) {
            UrlEditView.setCoveredHeight(owner.view, displayHight);

            // The opposite animation is cancelled first, so show and hide do not run at the same
            // time.
            if (UrlEditView.getHideAnimator(owner.view) != null) {
                UrlEditView.getHideAnimator(owner.view).cancel();
            }

            if (UrlEditView.getShowAnimator(owner.view) != null
                    && UrlEditView.getShowAnimator(owner.view).isRunning()) {
                // 动画执行中
                return;
            }

            // 启动向上移动动画
            int frame = owner.view.getMeasuredHeight() - UrlEditView.getBottomOffset(owner.view);
            // The bar slides up by its own height from the view height less the bottom offset,
            // e.g. 1800 with offset 0 and a 120 px bar goes to 1680.
            int to = frame - UrlEditView.getBottomBar(owner.view).getMeasuredHeight();
            UrlEditView.setShowAnimator(owner.view, ObjectAnimator.ofFloat(
                    UrlEditView.getBottomBar(owner.view), "translationY", frame,
                    to));
            UrlEditView.getShowAnimator(owner.view).setDuration(200);
            UrlEditView.getShowAnimator(owner.view).setInterpolator(new DecelerateInterpolator());
            UrlEditView.getShowAnimator(owner.view).addListener(new UrlEditViewShowListener(this));
            UrlEditView.getShowAnimator(owner.view).start();

        } else {

            if (UrlEditView.getShowAnimator(owner.view) != null) {
                UrlEditView.getShowAnimator(owner.view).cancel();
            }
            if (UrlEditView.getHideAnimator(owner.view) != null
                    && UrlEditView.getHideAnimator(owner.view).isRunning()) {
                // 动画执行中
                return;
            }

            // 启动向下移出屏幕动画
            int frame = owner.view.getMeasuredHeight() - UrlEditView.getBottomOffset(owner.view)
                    - UrlEditView.getBottomBar(owner.view).getMeasuredHeight();
            // Hide slides from the bar's resting spot to the full view height, e.g. 1680 to 1800.
            UrlEditView.setHideAnimator(owner.view,
                    ObjectAnimator.ofFloat(
                            UrlEditView.getBottomBar(owner.view),
                            "translationY", frame, owner.view.getMeasuredHeight()));

            UrlEditView.getHideAnimator(owner.view).setDuration(200);
            UrlEditView.getHideAnimator(owner.view)
                    .setInterpolator(new DecelerateInterpolator());
            UrlEditView.getHideAnimator(owner.view).addListener(
                    new UrlEditViewHideListener(this));
            UrlEditView.getHideAnimator(owner.view).start();
        }
    }
}
