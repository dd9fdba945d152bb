/*
 * Validates the registration form and calls invokeThirdPartyLogin with the phone number, the name
 * field and the confirmed password only when all checks pass. The checks run in order: phone
 * number, code, password match, then password length. The first failure shows its toast and stops
 * the click.
 */
package app.uac.listeners;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evtatec.uac.ui.LoginOrBindActivity;
import com.lornelio.browser.R;

public class RegisterClickListener implements View.OnClickListener {
    public final LoginOrBindActivity activity;
    public final EditText passwordEdit;
    public final EditText confirmEdit;
    public final EditText codeEdit;
    public final EditText nameEdit;
    public RegisterClickListener(LoginOrBindActivity activity, EditText pwdEdit,
                                 EditText surePwdEdit, EditText codeEdit, EditText nameEdit) {
        this.activity = activity;
        this.passwordEdit = pwdEdit;
        this.confirmEdit = surePwdEdit;
        this.codeEdit = codeEdit;
        this.nameEdit = nameEdit;
    }

    @Override
    public void onClick(View view) {
        String pwd = passwordEdit.getText().toString();
        String sure = confirmEdit.getText().toString();
        // Only emptiness of the phone number is tested here, not the 11-character rule used by
        // LoginVerifyCodeListener.
        if (TextUtils.isEmpty(LoginOrBindActivity.getPhoneNumber(activity))) {
            activity.showToast(LoginOrBindActivity.getContext(activity), R.string.uac_tips_error_phone_num);
            return;
        }
        if (TextUtils.isEmpty(codeEdit.getText().toString())){
            activity.showToast(LoginOrBindActivity.getContext(activity),
                    R.string.uac_tips_error_active_code_input_error);
            return;
        }
        // An empty password or a mismatch such as "secret1" vs "secret2" gives the confirm error;
        // length is checked only once both fields match.
        if (!TextUtils.isEmpty(pwd) && TextUtils.equals(sure, pwd)) {
            // These are the same inclusive 6–18 bounds as in ChangePasswordClickListener.
            if (pwd.length() < 6 || pwd.length() > 18) {
                activity.showToast(LoginOrBindActivity.getContext(activity), R.string.uac_tips_error_pwd_length_error);
                return;
            }
            LoginOrBindActivity.invokeThirdPartyLogin(activity, LoginOrBindActivity.getPhoneNumber(activity), nameEdit.getText().toString(), sure);
        } else {
            activity.showToast(LoginOrBindActivity.getContext(activity), R.string.uac_tips_error_pwd_sure_error);
        }
    }
}
