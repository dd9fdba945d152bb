package com.lornelio.browser.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A setting row with a title and a check box; {@link #playAnimation()} marks the row as done (used when the
 * checked kind of browsing data was cleared).
 */
public class CheckBoxPrefWithAnimation extends LinearLayout implements View.OnClickListener {

    private final TextView titleView;
    private final TextView doneView;
    private final CheckBox checkBox;

    public CheckBoxPrefWithAnimation(Context context) {
        this(context, null);
    }

    public CheckBoxPrefWithAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setMinimumHeight((int) (52 * context.getResources().getDisplayMetrics().density));
        titleView = new TextView(context);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        doneView = new TextView(context);
        doneView.setText("\u2713");
        doneView.setAlpha(0f);
        addView(doneView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        checkBox = new CheckBox(context);
        checkBox.setClickable(false);
        checkBox.setFocusable(false);
        addView(checkBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (attrs != null) {
            CharSequence title = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
            if (title != null) {
                int resId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
                titleView.setText(resId != 0 ? context.getText(resId) : title);
            }
        }
        setOnClickListener(this);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    @Override
    public void onClick(View v) {
        checkBox.setChecked(!checkBox.isChecked());
    }

    /** shows a check mark fading in and out */
    public void playAnimation() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(doneView, "alpha", 0f, 1f, 1f, 0f);
        animator.setDuration(1200L);
        animator.start();
    }
}
