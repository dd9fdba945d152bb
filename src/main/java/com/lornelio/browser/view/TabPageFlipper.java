/*
 * A ViewFlipper that remembers where the latest intercepted touch happened and lets an optional
 * external listener decide interception.
 */
package com.lornelio.browser.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

public class TabPageFlipper extends ViewFlipper {

    public Point touchPoint = new Point();

    public View.OnTouchListener touchInterceptor = null;


    public TabPageFlipper(Context context) {
        super(context);
    }

    public TabPageFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Point getTouchPoint() {
        return this.touchPoint;
    }

    /**
     * An IllegalArgumentException thrown while detaching is caught, and flipping is stopped
     * instead.
     */
    @Override
    public void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException e) {
            stopFlipping();
        }
    }

    /**
     * The point is stored before delegating, so it is current even when the interceptor takes the
     * event. When an interceptor is set, its result alone decides and the default interception is
     * skipped.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        this.touchPoint.set((int) event.getX(), (int) event.getY());
        if (this.touchInterceptor != null) {
            return this.touchInterceptor.onTouch(this, event);
        }
        return super.onInterceptTouchEvent(event);
    }

    public void setOnTouchInterceptor(View.OnTouchListener listener) {
        this.touchInterceptor = listener;
    }
}
