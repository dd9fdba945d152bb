package com.lornelio.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * An image that spins while something loads (URL check badge, suggestion loading).
 */
public class RotateProgress extends ImageView {

    public boolean rotating = false;

    public RotateProgress(Context context) {
        super(context);
    }

    public RotateProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param stepMillis time for one tenth of a turn
     */
    public void startRotate(long stepMillis) {
        RotateAnimation animation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(stepMillis * 10);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        startAnimation(animation);
        rotating = true;
    }

    public void stopRotate() {
        clearAnimation();
        rotating = false;
    }

    public boolean isRotating() {
        return rotating;
    }

    /** spins as a refresh indicator */
    public void startRefresh() {
        startRotate(40L);
    }

    public void stopRefresh() {
        stopRotate();
    }

    public boolean isRefreshing() {
        return rotating;
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility != VISIBLE && rotating) {
            stopRotate();
        }
        super.setVisibility(visibility);
    }
}
