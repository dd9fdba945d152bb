package com.lornelio.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Joke text that shows a few lines and opens up to its full length when tapped.
 */
public class ExpandTextView extends TextView {

    public static final int COLLAPSED_LINES = 6;

    public boolean expanded = false;
    public OnClickListener externalListener;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpanded(!expanded);
                if (externalListener != null) {
                    externalListener.onClick(v);
                }
            }
        });
    }

    /** sets the text, opened up or collapsed */
    public void setText(String text, boolean expand) {
        setText(text);
        setExpanded(expand);
    }

    public void setExpanded(boolean expand) {
        expanded = expand;
        setMaxLines(expand ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        externalListener = l;
    }
}
