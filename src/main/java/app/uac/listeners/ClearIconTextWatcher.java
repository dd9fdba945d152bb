/*
 * Keeps a clear icon beside an EditText in step with the field's content: the icon is hidden while
 * the field is empty and shown otherwise. When syncEnabled is set, each change that leaves text in
 * the field also hands that text to formatPhoneText, for the phone-number field. Only
 * onTextChanged acts; the before and after callbacks are empty.
 */
package app.uac.listeners;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.evtatec.uac.ui.LoginOrBindActivity;

public class ClearIconTextWatcher implements TextWatcher {
    public final LoginOrBindActivity activity;
    public final EditText editText;
    public final ImageView clearIcon;
    public final boolean syncEnabled;
    public ClearIconTextWatcher(LoginOrBindActivity activity, EditText editText, ImageView icon, boolean syncEdit)
    {
        this.activity = activity;
        this.editText = editText;
        this.clearIcon = icon;
        this.syncEnabled = syncEdit;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String content = editText.getText().toString();
        // Empty here includes the state just after ClearTextClickListener sets "", which hides the
        // icon.
        if (TextUtils.isEmpty(content)) {
            clearIcon.setVisibility(View.GONE);
        } else {
            clearIcon.setVisibility(View.VISIBLE);
            if (syncEnabled)
                LoginOrBindActivity.formatPhoneText(editText, content);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
}
