package com.lornelio.browser.behavior.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The home page block that holds the top sites; its TopsiteBehavior slides it away while the news feed scrolls up.
 */
public class TopsiteContainer extends LinearLayout {

    public TopsiteContainer(Context context) {
        this(context, null);
    }

    public TopsiteContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
