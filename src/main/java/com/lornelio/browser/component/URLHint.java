package com.lornelio.browser.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The row of quick-input keys shown above the keyboard while typing an address ("www.", ".com", ...).
 */
public class URLHint extends LinearLayout {

    /** hint texts per type: 0 search, 1 address */
    public static final String[][] HINTS = {
            {"www.", ".", "/", "?", ".com"},
            {"www.", ".", "/", ".cn", ".com"}
    };

    public TextView[] hintViews = new TextView[0];
    public int hintType = 1;
    public boolean hidden = false;
    public OnClickListener clickListener;

    public URLHint(Context context) {
        super(context);
    }

    public URLHint(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHints(TextView... views) {
        hintViews = views == null ? new TextView[0] : views;
        applyHints();
    }

    public void setHintType(int type) {
        hintType = type < 0 || type >= HINTS.length ? 1 : type;
        applyHints();
    }

    public int getHintType() {
        return hintType;
    }

    public void applyHints() {
        String[] hints = HINTS[hintType];
        for (int i = 0; i < hintViews.length; i++) {
            if (hintViews[i] != null) {
                hintViews[i].setText(i < hints.length ? hints[i] : "");
            }
        }
    }

    /** hidden in landscape, where there is no room above the keyboard */
    public void setHidden(boolean hide) {
        hidden = hide;
        if (hide) {
            setVisibility(GONE);
        }
    }

    public boolean isHidden() {
        return hidden;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(hidden && visibility == VISIBLE ? GONE : visibility);
    }

    /** the listener goes to every key of the row */
    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
        applyListener(this, l);
        for (TextView view : hintViews) {
            if (view != null) {
                view.setOnClickListener(l);
            }
        }
    }

    public static void applyListener(ViewGroup group, OnClickListener l) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                applyListener((ViewGroup) child, l);
            } else {
                child.setOnClickListener(l);
            }
        }
    }
}
