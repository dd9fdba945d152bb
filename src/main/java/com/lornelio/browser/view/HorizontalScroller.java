package com.lornelio.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Side-by-side full-width pages that the user swipes between (history page / suggestion page of the edit panel).
 */
public class HorizontalScroller extends ViewGroup {

    /** told when a page change starts, while the user drags and when the pages come to rest */
    public interface OnScrollToScreenListener {
        void onScrollToScreen(int duration, boolean viewportChanged);

        void scrollHint(int moveDirection);

        void onPageIdle();
    }

    public static final int SNAP_VELOCITY = 600;
    public static final int DEFAULT_DURATION = 300;

    public final Scroller scroller;
    public VelocityTracker velocityTracker;
    public int curScreen = 0;
    public float lastMotionX;
    public float downX;
    public boolean dragging = false;
    /** a page change is animating; onPageIdle follows when it ends */
    public boolean settling = false;
    public final int touchSlop;
    public OnScrollToScreenListener listener;

    public HorizontalScroller(Context context) {
        this(context, null);
    }

    public HorizontalScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollToScreenListener(OnScrollToScreenListener l) {
        listener = l;
    }

    public int getCurScreen() {
        return curScreen;
    }

    /** jumps to a page without animation */
    public void setCurScreen(int screen) {
        curScreen = Math.max(0, Math.min(screen, Math.max(0, getChildCount() - 1)));
        scrollTo(curScreen * getWidth(), 0);
    }

    /** moves to a page with the page-change animation */
    public void setToScreen(int screen) {
        snapToScreen(screen, true);
    }

    public void snapToScreen(int screen, boolean notify) {
        int target = Math.max(0, Math.min(screen, Math.max(0, getChildCount() - 1)));
        boolean changed = target != curScreen;
        int delta = target * getWidth() - getScrollX();
        curScreen = target;
        int duration = delta == 0 ? 0 : DEFAULT_DURATION;
        scroller.startScroll(getScrollX(), 0, delta, 0, duration);
        settling = true;
        invalidate();
        if (notify && listener != null) {
            listener.onScrollToScreen(duration, changed);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (settling && !dragging) {
            settling = false;
            if (listener != null) {
                listener.onPageIdle();
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.layout(left, 0, left + width, b - t);
                left += width;
            }
        }
        if (changed) {
            scrollTo(curScreen * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionX = downX = ev.getX();
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastMotionX = downX = x;
                break;
            case MotionEvent.ACTION_MOVE: {
                int dx = (int) (lastMotionX - x);
                lastMotionX = x;
                int max = Math.max(0, (getChildCount() - 1) * getWidth());
                int target = Math.max(0, Math.min(max, getScrollX() + dx));
                scrollTo(target, 0);
                dragging = true;
                if (listener != null) {
                    listener.scrollHint((int) ((getScrollX() - curScreen * getWidth()) * 0.2f));
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getXVelocity();
                dragging = false;
                if (velocity > SNAP_VELOCITY && curScreen > 0) {
                    snapToScreen(curScreen - 1, true);
                } else if (velocity < -SNAP_VELOCITY && curScreen < getChildCount() - 1) {
                    snapToScreen(curScreen + 1, true);
                } else {
                    int width = Math.max(1, getWidth());
                    snapToScreen((getScrollX() + width / 2) / width, true);
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            }
        }
        return true;
    }
}
