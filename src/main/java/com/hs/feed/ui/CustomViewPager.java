/*
 * Channel pager that records the coordinates of each touch gesture and, when the gesture ends,
 * reports them as a PvEvent under "slide_content". The fields are shared across the events of one
 * gesture: down fills the start point, each move overwrites the last move point, and up or cancel
 * reads them all. Page changes made through setCurrentItem jump without animation.
 */
package com.hs.feed.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.hs.feed.utils.BCNewsReportHelper;

/**
 * @description: 切换频道的viewpager
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(@NonNull Context context) {
        super(context);
    }


    public CustomViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Passes through unchanged, so interception follows the stock ViewPager rules.
        return super.onInterceptTouchEvent(ev);
    }

    public float mScrollxDown;
    public float mScrollyDown;
    public float mRawXDown;
    public float mRawYDown;
    public float mlastMoveX;
    public float mlastMoveY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Moves return straight after storing the latest point. Every action still reaches the
        // stock ViewPager, so recording never changes paging.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                mlastMoveX = event.getX();
                mlastMoveY = event.getY();
                return super.dispatchTouchEvent(event);
            case MotionEvent.ACTION_DOWN:
                mScrollxDown = event.getX();
                mScrollyDown = event.getY();
                mRawXDown = event.getRawX();
                mRawYDown = event.getRawY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                PvEvent bmsEvent = new PvEvent();
                bmsEvent.downX = mScrollxDown;
                bmsEvent.downY = mScrollyDown;
                bmsEvent.upX = event.getX();
                bmsEvent.upY = event.getY();
                bmsEvent.rawupX = event.getRawX();
                bmsEvent.rawupY = event.getRawY();
                bmsEvent.rawdownY = mRawYDown;
                bmsEvent.rawdownX = mRawXDown;
                bmsEvent.lastMoveX = mlastMoveX;
                bmsEvent.lastMoveY = mlastMoveY;
                BCNewsReportHelper.getInstance().reportActivePv("slide_content", "", bmsEvent);
                // Only the view-relative down point is reset to -1 after a report; the raw down
                // point and last move point keep their values until the next gesture.
                mScrollxDown = -1;
                mScrollyDown = -1;
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // The smoothScroll flag is ignored, so callers that ask for an animated switch still get
        // an instant jump.
        super.setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }

}
