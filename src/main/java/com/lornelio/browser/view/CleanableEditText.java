package com.lornelio.browser.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A text field with a clear button at its end (the folder-name field of the favorites screen).
 */
public class CleanableEditText extends EditTextWithDelete {

    public CleanableEditText(Context context) {
        super(context);
    }

    public CleanableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
