/*
 * EditText that keeps the caret at the end of its text and swallows a second touch-down arriving
 * within 500 ms of the previous one.
 */
package com.evtatec.uac.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class VerifyEditText extends EditText {

    public long lastClickTime = 0L;

    public VerifyEditText(Context context) {

        super(context);

    }

    public VerifyEditText(Context context, AttributeSet attrs) {

        super(context, attrs);

    }

    public VerifyEditText(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {

        super.onSelectionChanged(selStart, selEnd);

        // Any selection change moves the caret back to the end, so text cannot be selected or
        // edited mid-string.
        setSelection(getText().length());

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if(event.getAction() == MotionEvent.ACTION_DOWN) {

            long now = System.currentTimeMillis();

            // lastClickTime updates even on swallowed taps: with downs at 0, 400 and 800 ms, every
            // one after the first is swallowed.
            if (now - lastClickTime < 500) {

                lastClickTime = now;

                return true;

            }
            lastClickTime = now;

        }
        return super.onTouchEvent(event);
    }
}
