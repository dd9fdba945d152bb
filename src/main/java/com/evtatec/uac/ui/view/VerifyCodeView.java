/*
 * Composite view for entering a six-character verification code. It inflates a layout with six
 * TextViews and one EditText, makes the EditText visually invisible, and attaches a
 * VerifyCodeWatcher built with this view to react to typing. The InputCompleteListener set here is
 * stored for reporting whether the code is complete.
 */
package com.evtatec.uac.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelio.browser.R;
import app.uac.verifycode.VerifyCodeWatcher;

public class VerifyCodeView extends RelativeLayout{


    public interface InputCompleteListener {

        void onInputIncomplete();

        void onInputComplete();

    }
    public EditText mEditText;

    public TextView[] mTextViews;

    /**
     * Static, so every instance shares it. It sizes mTextViews, but the constructor fills exactly
     * indices 0 to 5, so the size and those lookups must change together.
     */
    public static int mCodeLength = 6;

    public InputCompleteListener listener;

    public String mContent;

    public String getEditContent() {

        return mContent;

    }

    public void setInputCompleteListener(InputCompleteListener listener) {

        this.listener = listener;

    }

    public VerifyCodeView(Context context) {

        this(context,null);

    }

    public VerifyCodeView(Context context, AttributeSet attrs) {

        this(context, attrs,0);

    }

    public VerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.uac_view_verify_code,this);

        mTextViews = new TextView[mCodeLength];

        mTextViews[0] = (TextView) findViewById(R.id.tv_0);

        mTextViews[1] = (TextView) findViewById(R.id.tv_1);

        mTextViews[2] = (TextView) findViewById(R.id.tv_2);

        mTextViews[3] = (TextView) findViewById(R.id.tv_3);

        mTextViews[4] = (TextView) findViewById(R.id.tv_4);

        mTextViews[5] = (TextView) findViewById(R.id.tv_5);

        mEditText = (EditText) findViewById(R.id.edit_text_view);

        // Cursor, text and background are hidden so the EditText still takes focus and input while
        // the TextViews are what the user sees.
        mEditText.setCursorVisible(false);

        mEditText.setTextColor(Color.TRANSPARENT);

        mEditText.setBackgroundColor(Color.TRANSPARENT);

        addTextWatcher();

    }

    private void addTextWatcher() {

        mEditText.addTextChangedListener( new VerifyCodeWatcher(this) );

    }

    public static int getCodeLength() {
        return mCodeLength;
    }
}
