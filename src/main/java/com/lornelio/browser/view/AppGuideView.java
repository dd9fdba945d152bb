package com.lornelio.browser.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lornelio.browser.R;

/**
 * The one-time hint laid over the browser on first use; a tap dismisses it.
 */
public class AppGuideView extends FrameLayout implements View.OnClickListener {

    public AppGuideView(Context context) {
        this(context, null);
    }

    public AppGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new LayoutParams(-1, -1));
        setBackgroundColor(Color.parseColor("#99000000"));
        TextView hint = new TextView(context);
        hint.setText(R.string.app_guide_hint);
        hint.setTextColor(Color.WHITE);
        hint.setTextSize(16);
        LayoutParams params = new LayoutParams(-2, -2);
        params.gravity = Gravity.CENTER;
        addView(hint, params);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        setVisibility(GONE);
    }
}
