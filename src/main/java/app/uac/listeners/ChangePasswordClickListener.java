/*
 * Validates the change-password form and calls invokeChangePassword with the old password and the
 * confirmed new one only when every check passes. The old password is checked first, then that the
 * new and confirm fields match, then the new password's length. The first failure shows one toast
 * and stops the click.
 */
package app.uac.listeners;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evtatec.uac.ui.LoginOrBindActivity;
import com.lornelio.browser.R;

public class ChangePasswordClickListener implements View.OnClickListener {
    public final LoginOrBindActivity activity;
    public final EditText oldPwdEdit;
    public ChangePasswordClickListener(LoginOrBindActivity activity, EditText oldPwdEdit) {
        this.activity = activity;
        this.oldPwdEdit = oldPwdEdit;
    }
    @Override
    public void onClick(View view) {
        EditText newPwd = activity.findViewById(R.id.edit_pwd_changePwd);
        EditText confirmPwd = activity.findViewById(R.id.edit_pwd_sure_changePwd);
        String newPwdStr = newPwd.getText().toString();
        String confirmStr = confirmPwd.getText().toString();
        String oldPwdStr = oldPwdEdit.getText().toString();
        // An empty old password gets the old-input toast rather than the length toast, so the 6–18
        // check below only ever sees non-empty text.
        if (!TextUtils.isEmpty(oldPwdEdit.getText().toString())) {
            if (oldPwdStr.length() < 6 || oldPwdStr.length() > 18) {
                activity.showToast( LoginOrBindActivity.getContext(activity), R.string.uac_tips_error_pwd_length_error);
                return;
            }
            // An empty new password and a mismatch such as "abc123" vs "abc124" both lead to the
            // confirm-mismatch toast.
            if (!TextUtils.isEmpty(newPwdStr) && TextUtils.equals(confirmStr, newPwdStr)) {
                // Bounds are inclusive: 6 and 18 characters pass, while 5 or 19 fail.
                if (newPwdStr.length() < 6 || newPwdStr.length() > 18) {
                    activity.showToast(LoginOrBindActivity.getContext(activity), R.string.uac_tips_error_pwd_length_error);
                    return;
                }
                LoginOrBindActivity.invokeChangePassword(activity, oldPwdStr, confirmStr);
            } else {
                activity.showToast( LoginOrBindActivity.getContext(activity), R.string.uac_tips_error_pwd_sure_error);
            }
        } else {
            activity.showToast( LoginOrBindActivity.getContext(activity), R.string.uac_tips_error_pwd_old_input_error);
        }
    }
}
