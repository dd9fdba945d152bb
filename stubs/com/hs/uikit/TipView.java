// Stand-in for the feed's copy of chaychan's UIKit (com.chaychan.uikit.TipView, not served): a bar that
// shows a short message (e.g. how many news were loaded) under the tabs and hides itself again.
package com.hs.uikit;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import app.events.ThemeColors;

public class TipView extends TextView {

    public static final long SHOW_TIME = 1500L;

    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public TipView(Context context) {
        this(context, null);
    }

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setVisibility(GONE);
    }

    public void show(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        removeCallbacks(mHide);
        setText(content);
        setVisibility(VISIBLE);
        postDelayed(mHide, SHOW_TIME);
    }

    public void setTheme() {
        setBackgroundColor(ThemeColors.cardColor);
        setTextColor(ThemeColors.linkColor);
    }
}
