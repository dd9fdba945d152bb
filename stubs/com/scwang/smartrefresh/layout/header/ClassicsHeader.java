// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout), not served.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class ClassicsHeader extends InternalClassics {
    public static String REFRESH_HEADER_PULLING = "\u2193";
    public static String REFRESH_HEADER_REFRESHING = "\u2026";
    public static String REFRESH_HEADER_RELEASE = "\u2191";
    public static String REFRESH_HEADER_FINISH = "\u2713";
    public static String REFRESH_HEADER_FAILED = "\u2717";

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitleText.setText(REFRESH_HEADER_PULLING);
    }

    @Override
    public ClassicsHeader setAccentColor(int accentColor) {
        super.setAccentColor(accentColor);
        return this;
    }
}
