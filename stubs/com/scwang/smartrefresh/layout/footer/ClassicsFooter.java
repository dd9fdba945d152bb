// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout), not served.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class ClassicsFooter extends InternalClassics {
    public static String REFRESH_FOOTER_PULLING = "\u2191";
    public static String REFRESH_FOOTER_LOADING = "\u2026";
    public static String REFRESH_FOOTER_FINISH = "\u2713";
    public static String REFRESH_FOOTER_FAILED = "\u2717";
    public static String REFRESH_FOOTER_NOTHING = "\u2014";

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitleText.setText(REFRESH_FOOTER_PULLING);
    }

    @Override
    public ClassicsFooter setAccentColor(int accentColor) {
        super.setAccentColor(accentColor);
        return this;
    }
}
