/*
 * Lets the user drag the BrowserView header up and down, with the content following it. The first
 * MOVE of a gesture only records the start Y and margin bounds, and only if it lies above the
 * bottom menu bar; later MOVEs shift the header margin by the finger delta, clamped to [topY -
 * slideDistance, topY]. On UP or CANCEL a drag stopped between the bounds snaps to the nearer one,
 * and the params are cleared to end the gesture. Every path returns false, so touches still reach
 * the view.
 */
package app.browser.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lornelio.browser.view.BrowserView;
import com.lornelio.browser.view.WebBottomMenuBar;

import app.async.AppConfig;

/**
 * 主视图的Listener
 *
 * @see BrowserViewTouchListener#ignoring
 * @see BrowserViewTouchListener#atLimit
 *
 */
public class BrowserViewTouchListener implements View.OnTouchListener {

    public final BrowserView view;
    /**
     * Screen Y below which a touch lies on the bottom menu bar and does not start a drag.
     */
    public final int dragLimit;
    /**
     * Re-evaluated on each MOVE while no drag is active; true makes the rest of the gesture a
     * no-op.
     */
    public boolean ignoring;
    public float lastY;
    public float currentY;
    public int deltaY;
    /**
     * Holds the content view's layout params; non-null only while a drag is in progress.
     */
    public FrameLayout.LayoutParams barParams;
    /**
     * Holds the header view's layout params; its topMargin is the value being dragged and clamped.
     */
    public FrameLayout.LayoutParams contentParams;
    public int minMargin;
    public int maxMargin;
    /**
     * True when the last MOVE clamped the margin at a bound, so UP does not need to snap.
     */
    public boolean atLimit;

    public BrowserViewTouchListener(BrowserView browserView) {
        this.view = browserView;
        dragLimit = AppConfig.getScreenHeight() - WebBottomMenuBar.getMenuBarHeight();
    }

    /**
     * Returns true only on the MOVE that starts a drag, so that event moves nothing; returns false
     * once a drag is active or when the touch is below dragLimit, which sets ignoring.
     */
    private boolean beginDrag(MotionEvent event) {
        //第一滑动屏幕
        if (barParams == null || contentParams == null) {
            if (event.getY() <= dragLimit) {
                ignoring = false;
                barParams = (FrameLayout.LayoutParams) BrowserView.getContentOf(view).getLayoutParams();
                contentParams = (FrameLayout.LayoutParams) view.getHeaderView().getLayoutParams();
                lastY = event.getY();
                maxMargin = view.topY;
                // The header may travel slideDistance upward from topY, e.g. topY 0 and
                // slideDistance 150 give the range [-150, 0].
                minMargin = maxMargin - BrowserView.slideDistance;
                return true;
            }
            ignoring = true;
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (view.getHeaderView() == null || BrowserView.getContentOf(view) == null) {
            return false;
        }
        // Cleared on every event and set again only by a MOVE that actually shifts the header.
        BrowserView.fullscreen = false;

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            break;
        case MotionEvent.ACTION_MOVE: {
            // 拖动在首个MOVE事件中开始
            boolean invald = beginDrag(event);

            if (invald || ignoring) {
                return false;
            }

            // 获得当前手指的位置
            currentY = event.getY();
            // 求出滑动的距离
            deltaY = (int) (currentY - lastY);
            // 更新lastY为currentY
            lastY = currentY;

            // 已在边界且继续向外滑动时不处理
            if ((contentParams.topMargin == minMargin && deltaY <= 0)
                    || (contentParams.topMargin == maxMargin && deltaY >= 0)) {
                return false;
            }

            // 允许全屏标志位
            BrowserView.fullscreen = true;

            //当前滑动的距离
            contentParams.topMargin = contentParams.topMargin + deltaY;
            //判断是否溢出范围
            if (contentParams.topMargin <= minMargin) {
                // E.g. margin -140 with delta -20 gives -160, clamped to -150 with atLimit set.
                contentParams.topMargin = minMargin;
                atLimit = true;
            } else if (contentParams.topMargin >= maxMargin) {
                contentParams.topMargin = maxMargin;
                atLimit = true;
            } else {
                atLimit = false;
            }

            //navbar margin 跟随滑动
            barParams.topMargin = contentParams.topMargin + BrowserView.slideDistance;
            // 刷新
            view.getHeaderView().requestLayout();
            BrowserView.getContentOf(view).requestLayout();
            break;
        }
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL: {
            // An UP with no active drag, or from an ignored gesture, changes nothing.
            if (ignoring || barParams == null || contentParams == null) {
                return false;
            }
            // 根据规则判断最终状态
            if (!atLimit) {
                //判断滑动的程度进行上下的规则
                if (contentParams.topMargin < (minMargin + maxMargin) / 2) {
                    // Snaps to the nearer bound: range [-150, 0] has midpoint -75, so -80
                    // collapses to -150 and -60 expands to 0.
                    contentParams.topMargin = minMargin;
                } else {
                    contentParams.topMargin = maxMargin;
                }
                barParams.topMargin = contentParams.topMargin + BrowserView.slideDistance;
                view.getHeaderView().requestLayout();
                BrowserView.getContentOf(view).requestLayout();
            }
            // Header layout is marked valid only when the drag ends fully expanded at maxMargin.
            BrowserView.setHeaderLayoutValid(view,contentParams.topMargin == maxMargin);
            //置空
            barParams = null;
            contentParams = null;
            break;
        }
        default:
            break;
        }
        return false;
    }
}
