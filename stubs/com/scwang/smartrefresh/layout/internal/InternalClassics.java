// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout), not served.
// Shared part of ClassicsHeader / ClassicsFooter: a progress bar and a title line.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class InternalClassics extends LinearLayout {
    protected final TextView mTitleText;
    protected final ProgressBar mProgressView;

    public InternalClassics(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        mProgressView = new ProgressBar(context);
        mProgressView.setIndeterminate(true);
        mProgressView.setVisibility(GONE);
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        addView(mProgressView, new LayoutParams(size, size));
        mTitleText = new TextView(context);
        mTitleText.setPadding(pad / 2, 0, 0, 0);
        addView(mTitleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public InternalClassics setAccentColor(int accentColor) {
        mTitleText.setTextColor(accentColor);
        return this;
    }

    public InternalClassics setPrimaryColor(int primaryColor) {
        setBackgroundColor(primaryColor);
        return this;
    }

    /** Shows the text of the current state; busy shows the progress bar. */
    public void onStateChanged(String title, boolean busy) {
        mTitleText.setText(title);
        mProgressView.setVisibility(busy ? VISIBLE : GONE);
    }
}
