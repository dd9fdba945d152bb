/*
 * Acts once the verify-code view reports a complete code. When binding a phone, it posts 1001 with
 * true and sends the code through invokeSendSmsCode without checking the phone number. For a
 * login, the phone number must be exactly 11 characters or a toast is shown and nothing is sent. A
 * valid number posts 1001 with true and then logs in with the number and the code.
 */
package app.uac.listeners;

import android.text.TextUtils;

import com.evtatec.uac.ui.LoginOrBindActivity;
import com.evtatec.uac.ui.view.VerifyCodeView;
import com.lornelio.browser.R;

public class LoginVerifyCodeListener implements VerifyCodeView.InputCompleteListener {
    public final LoginOrBindActivity activity;
    public final VerifyCodeView codeView;
    public LoginVerifyCodeListener(LoginOrBindActivity activity, VerifyCodeView codeView) {
        this.activity = activity;
        this.codeView = codeView;
    }

    @Override
    public void onInputComplete() {
        String code = codeView.getEditContent();
        String phoneNum = LoginOrBindActivity.getPhoneNumber(activity);
        if (LoginOrBindActivity.isBindPhone(activity)) {
            LoginOrBindActivity.invokePostMessage(activity,1001, true);
            LoginOrBindActivity.invokeSendSmsCode(activity, code);
        } else {
            if (TextUtils.isEmpty(phoneNum) ||  phoneNum.length() != 11) {
                activity.showToast(LoginOrBindActivity.getContext(activity), R.string.uac_tips_error_phone_num);
            } else {
                LoginOrBindActivity.invokePostMessage(activity,1001, true);
                LoginOrBindActivity.invokeLoginByPassword(activity, phoneNum, code);
            }
        }
    }

    @Override
    public void onInputIncomplete() {}
}
