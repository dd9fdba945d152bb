package com.lornelio.browser.behavior.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.lornelio.browser.behavior.TopsiteBehavior;

/**
 * The top-sites grid area. A clear vertical fling on it collapses or restores the top sites through their behavior.
 */
public class TopsiteLayout extends LinearLayout {

    public TopsiteBehavior topsiteBehavior;
    public VelocityTracker velocityTracker;
    public float downY;
    public final int minFlingVelocity;

    public TopsiteLayout(Context context) {
        this(context, null);
    }

    public TopsiteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity() * 4;
    }

    public void setTopsiteBehavior(TopsiteBehavior behavior) {
        this.topsiteBehavior = behavior;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (topsiteBehavior != null) {
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(ev);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = ev.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocityY = velocityTracker.getYVelocity();
                    if (velocityY < -minFlingVelocity && !topsiteBehavior.isHidden()) {
                        topsiteBehavior.hideHeader();
                    } else if (velocityY > minFlingVelocity && topsiteBehavior.isHidden()) {
                        topsiteBehavior.showHeader();
                    }
                    // fall through
                case MotionEvent.ACTION_CANCEL:
                    velocityTracker.recycle();
                    velocityTracker = null;
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
