package com.lornelio.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ViewFlipper;

/**
 * The bottom bar slot of the home page: it shows the toolbar, and while the news feed refreshes from the
 * toolbar it spins the marked refresh icon.
 */
public class BottomMenuBarFlipper extends ViewFlipper {

    public View refreshIcon;
    public boolean refreshing = false;

    public BottomMenuBarFlipper(Context context) {
        super(context);
    }

    public BottomMenuBarFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** the icon that spins while the feed refreshes */
    public void setRefreshIcon(View icon) {
        this.refreshIcon = icon;
    }

    public void startRefreshAnimation() {
        refreshing = true;
        if (refreshIcon != null) {
            RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(600);
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setInterpolator(new LinearInterpolator());
            refreshIcon.startAnimation(rotate);
        }
    }

    public void stopRefreshAnimation() {
        refreshing = false;
        if (refreshIcon != null) {
            refreshIcon.clearAnimation();
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }
}
