/*
 * Collapses and restores the top-sites header, in response to nested vertical scrolls and to
 * explicit show or hide calls, and reports state changes to an OffsetListener. During a touch
 * scroll, onNestedPreScroll moves the header's translationY between BehaviorUtils.offset and 0 and
 * fades it with applyFade. Explicit calls start a ScrollAnimator, which drives the shared
 * OverScroller frame by frame and syncs the state when it ends. layoutChild must run before the
 * show, hide and animate methods, because it records the weak parent and header references they
 * use. flingRunner holds the current animator, and its pending callback is removed before a new
 * one starts.
 */
package com.lornelio.browser.behavior;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.OverScroller;

import com.lornelio.browser.R;

import app.util.DensityUtil;
import app.resources4.AppComponents;
import app.ui.behavior.BehaviorUtils;

import java.lang.ref.WeakReference;

public class TopsiteBehavior extends ViewOffsetBehavior {
    public static final boolean DEBUG = false;
    public static final String TAG = "TopsiteBehavior";

    public static final int STATE_SHOWN = 0;
    public static final int STATE_HIDDEN = 1;

    public static final int DIRECTION_NONE = 0;
    public static final int DIRECTION_UP = 1;
    public static final int DIRECTION_DOWN = 2;

    public static final int DURATION_SHORT = 300;
    public static final int DURATION_LONG = 500;

    public int state = STATE_SHOWN;
    /**
     * Accumulates scaled scroll deltas while touch scrolling, resets to 0 when the listener is
     * told the header is shown, and during animation holds abs(currY) minus calcMaxOffset, clamped
     * to at least 0.
     */
    public float offset;
    /**
     * Last clamped fade value applied; applyFade returns early when it repeats.
     */
    public float fadeProgress;
    public int scrollDirection;
    /**
     * Decided once per gesture in onStartNestedScroll and cleared once the header snaps to its
     * collapsed offset.
     */
    public boolean canScroll;
    public int animDuration = DURATION_LONG;

    public OffsetListener offsetListener;
    public WeakReference<CoordinatorLayout> parentRef;
    public WeakReference<View> headerRef;
    public OverScroller scroller;
    public ScrollAnimator flingRunner;

    public TopsiteBehavior() {
        super();
        initScroller();
    }

    public TopsiteBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    private void initScroller() {
        scroller = new OverScroller(AppComponents.appContext);
    }

    public void setOffsetListener(OffsetListener listener) {
        this.offsetListener = listener;
    }

    @Override
    public void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        parentRef = new WeakReference<>(parent);
        headerRef = new WeakReference<>(child);

        CoordinatorLayout.LayoutParams topLayoutParams =
            (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        int topOffset = BehaviorUtils.getTopOffset();
        // The header sits below the shared top offset plus the minimum offset.
        topLayoutParams.topMargin = topOffset + BehaviorUtils.getMinOffset();
        parent.onLayoutChild(child, layoutDirection);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                       @NonNull View child,
                                       @NonNull View directTargetChild,
                                       @NonNull View target, int nestedScrollAxes, int type) {
        // A gesture is accepted only while the state is shown and the header is not translated
        // below its rest position.
        canScroll = canScrollTo(child, 0f, child.getTranslationY() > 0f) && isShown();
        return canScroll;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                  @NonNull View target, int dx, int dy, @NonNull int[] consumed,
                                  int type) {

        if (type == TYPE_TOUCH) {
            // Touch scrolls also go through the older overload; the logic below runs for every
            // scroll type.
            onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        }

        if (!canScroll) {
            return;
        }
        // If the header is pushed down past rest, or scrolled up past offset, it snaps to offset.
        // The state is then updated and the rest of this gesture is ignored.
        if (!canScrollTo(child, 0f, dy < 0) || (dy > 0 && child.getTranslationY() < BehaviorUtils.offset)) {
            child.setTranslationY(BehaviorUtils.offset);
            setState(isCollapsed(child) ? STATE_HIDDEN : STATE_SHOWN);
            canScroll = false;
            return;
        }

        // 隐藏状态下忽略微小的下拉
        if (dy < 0 && isHidden() && dy > -DensityUtil.dip2px(child.getContext(), 2f)) {
            consumed[1] = dy;
            return;
        }

        float translationY;
        // Example: with scaleRatio 0.5, dy 20 and translation -10, delta is 10 and the header
        // moves to -20. dy -40 from -10 gives 10, which is clamped to 0.
        float delta = dy * BehaviorUtils.scaleRatio;
        // 滑动TopSite 距离
        offset = offset + delta;
        translationY = child.getTranslationY() - delta;
        translationY = translationY > 0f ? 0f : translationY;

        child.setTranslationY(translationY);

        // 设置TopSite 栏透明
        applyFade(child, -translationY / Math.abs(BehaviorUtils.offset));

        if (dy > 0) {
            scrollDirection = DIRECTION_DOWN;
        } else if (dy < 0) {
            scrollDirection = DIRECTION_UP;
        } else {
            scrollDirection = DIRECTION_NONE;
        }

        // Consumes the whole dy, so the scrolling target does not move while the header is being
        // dragged.
        consumed[1] = dy;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target,
                                    float velocityX, float velocityY) {
        // Flings are consumed until the header sits exactly at the collapsed offset.
        return !isCollapsed(child);
    }

    private boolean isShown() {
        return !isHidden();
    }

    private boolean canScrollTo(View view, float dy, boolean upward) {
        // dy is subtracted from the current translation; all callers pass 0. Non-upward moves are
        // always allowed.
        int translationY = (int) (view.getTranslationY() - dy);
        return !upward || translationY <= 0;
    }

    private void setState(int state) {
        // Runs only on a real change; the offset is reset only when a listener is set and the
        // state becomes shown.
        if (this.state != state) {
            this.state = state;
            if (offsetListener != null) {
                if (this.state == STATE_SHOWN) {
                    offsetListener.onHeaderShown();
                    this.offset = 0f;
                } else {
                    offsetListener.onHeaderHidden();
                }
            }
        }
    }

    public void hideHeader() {
        animateHide(animDuration);
    }

    /**
     * Makes the header visible and removes any clip before animating it back to 0.
     */
    public void showHeader() {
        WeakReference<View> headerRef = this.headerRef;
        if (headerRef != null && headerRef.get() != null) {
            View view = this.headerRef.get();
            view.setVisibility(View.VISIBLE);
            BehaviorUtils.setClipBounds(view, (Rect) null);
            animateShow(animDuration);
        }
    }

    public boolean isHidden() {
        return state == STATE_HIDDEN;
    }

    // 按当前状态直接放置头部，不做动画
    public void restoreHeaderPosition() {
        WeakReference<View> headerRef = this.headerRef;
        if (headerRef == null) {
            return;
        }
        View view = headerRef.get();
        if (view == null) {
            return;
        }
        // Hidden headers jump to the offset computed for their size; shown ones go back to 0 with
        // the clip cleared.
        if (isHidden()) {
            view.setTranslationY(BehaviorUtils.computeOffset(view));
        } else {
            view.setTranslationY(0f);
            BehaviorUtils.setClipBounds(view, (Rect) null);
        }
    }

    public void animateHeader(boolean canShow) {
        if (parentRef == null || headerRef == null) {
            return;
        }
        CoordinatorLayout parent = this.parentRef.get();
        View header = headerRef.get();
        if (parent != null && header != null) {
            animateHeaderView(parent, header, canShow);
        }
    }

    /**
     * Unlike animateHide and animateShow, this restarts the animation in either direction without
     * checking the current state.
     */
    private void animateHeaderView(CoordinatorLayout parent, View header, boolean canShow) {

        if (flingRunner != null) {
            header.removeCallbacks(flingRunner);
            flingRunner = null;
        }
        flingRunner = new ScrollAnimator(parent, header);

        if (canShow) {
            flingRunner.scrollToShow(animDuration);
        } else {
            flingRunner.scrollToHide(animDuration);
        }

        scrollDirection = DIRECTION_NONE;
    }

    private boolean isCollapsed(View view) {
        // Exact float equality, so a header near but not at offset counts as shown.
        return view.getTranslationY() == BehaviorUtils.offset;
    }

    private void syncStateFromView(View view) {
        setState(isCollapsed(view) ? STATE_HIDDEN : STATE_SHOWN);
    }

    private void applyFade(View child, float progress) {

        if (child == null) {
            return;
        }

        // Alpha uses the unclamped progress; only the cached value and the scale below use the
        // clamped one.
        child.setAlpha(1 - progress);

        progress = progress > 1f ? 1f : progress;
        progress = progress < 0f ? 0f : progress;

        if (fadeProgress == progress) {
            return;
        }

        fadeProgress = progress;

        if (progress == 0f) {
            child.setBackgroundColor(Color.TRANSPARENT);
        }

        View v = child.findViewById(R.id.o_);
        if (v != null) {
            // Scales the inner view from full size down to 80% as progress goes from 0 to 1.
            float f = 1 - progress * 0.2f;
            v.setScaleX(f);
            v.setScaleY(f);
        }
    }

    private int computeOffsetFor(View view) {
        return BehaviorUtils.computeOffset(view);
    }

    public void animateHide(int duration) {
        if (headerRef == null || parentRef == null) {
            return;
        }

        View header = this.headerRef.get();
        CoordinatorLayout parent = this.parentRef.get();

        // Does nothing while the references are missing, the header is gone or the state is
        // already hidden.
        if (header == null || isHidden()) {
            return;
        }

        if (flingRunner != null) {
            header.removeCallbacks(flingRunner);
            flingRunner = null;
        }
        flingRunner = new ScrollAnimator(parent, header);
        flingRunner.scrollToHide(duration);
    }

    public void animateShow(int duration) {
        View header = headerRef.get();
        CoordinatorLayout parent = parentRef.get();

        if (header == null) {
            return;
        }

        // Skips only when the header is shown and at or below its rest position.
        if (!isHidden() && header.getTranslationY() >= 0f) {
            return;
        }

        if (flingRunner != null) {
            header.removeCallbacks(flingRunner);
            flingRunner = null;
        }
        flingRunner = new ScrollAnimator(parent, header);
        flingRunner.scrollToShow(duration);
    }

    /**
     * Runs one animation frame per post, reading the shared scroller that scrollToHide or
     * scrollToShow has started.
     */
    private class ScrollAnimator implements Runnable {

        public final View headerView;
        public final CoordinatorLayout parentLayout;
        public float startTranslationY;

        public ScrollAnimator(CoordinatorLayout parent, View header) {
            this.parentLayout = parent;
            this.headerView = header;
        }

        @Override
        public void run() {
            if (headerView == null || scroller == null) {
                return;
            }

            // While the scroller runs, it moves the header to currY, updates offset and fade, and
            // reposts itself; once done, it sets the state from the final position.
            if (scroller.computeScrollOffset()) {
                float maxOffset = BehaviorUtils.calcMaxOffset(AppComponents.appContext);

                offset = Math.abs(scroller.getCurrY()) - maxOffset;
                offset = offset < 0f ? 0f : offset;

                ViewCompat.setTranslationY(headerView, (float) scroller.getCurrY());
                applyFade(headerView, offset / Math.abs((float) BehaviorUtils.offset));
                ViewCompat.postOnAnimation(headerView, this);
            } else {
                syncStateFromView(headerView);
            }
        }

        public void scrollToHide(int duration) {
            startTranslationY = ViewCompat.getTranslationY(headerView);
            // The ±0.1 nudges keep the rounded start and distance landing on offset. Example:
            // start 0 and offset -200 give start round(-0.1) = 0 and distance round(-199.9) =
            // -200.
            float range = BehaviorUtils.offset - startTranslationY;

            // Fade is forced to fully hidden at the start, before any movement.
            applyFade(headerRef.get(), 1f);
            scroller.startScroll(0, Math.round(startTranslationY - 0.1f), 0,
                Math.round(range + 0.1f), duration);

            scheduleNext();
        }

        public void scrollToShow(int duration) {
            startTranslationY = ViewCompat.getTranslationY(headerView);

            // Scrolls from the current translation, truncated to int, back to 0.
            scroller.startScroll(0, (int) startTranslationY, 0, (int) -startTranslationY,
                duration);

            applyFade(headerRef.get(), 0f);

            scheduleNext();
        }

        private void scheduleNext() {
            // The first computeScrollOffset advances the scroller; a posted runner is stored in
            // flingRunner so later calls can cancel it. If the scroll has already finished, the
            // state syncs at once.
            if (scroller.computeScrollOffset()) {
                flingRunner = new ScrollAnimator(parentLayout, headerView);
                ViewCompat.postOnAnimation(headerView, flingRunner);
            } else {
                syncStateFromView(headerView);
            }
        }
    }

    /**
     * Called only from setState, and only when the state actually changes.
     */
    public interface OffsetListener {
        void onHeaderShown();

        void onHeaderHidden();
    }
}
