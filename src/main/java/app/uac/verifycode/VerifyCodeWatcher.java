package app.uac.verifycode;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtatec.uac.ui.view.VerifyCodeView;

/**
 * Spreads the typed SMS code over the digit boxes of a {@link VerifyCodeView} and reports when it is complete.
 */
public class VerifyCodeWatcher implements TextWatcher {
    public final VerifyCodeView view;

    public VerifyCodeWatcher(VerifyCodeView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String content = s.toString();
        int length = VerifyCodeView.getCodeLength();
        if (content.length() > length) {
            content = content.substring(0, length);
            view.mEditText.setText(content);
            return;
        }
        view.mContent = content;
        for (int i = 0; i < view.mTextViews.length; i++) {
            view.mTextViews[i].setText(i < content.length() ? String.valueOf(content.charAt(i)) : "");
        }
        if (view.listener != null) {
            if (content.length() == length) {
                view.listener.onInputComplete();
            } else {
                view.listener.onInputIncomplete();
            }
        }
    }
}
