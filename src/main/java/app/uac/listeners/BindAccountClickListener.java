/*
 * On click, reads the picture-code field and passes it, with the activity's signature, to
 * invokeSubmitPhoneLogin tagged "bind"; FindPasswordClickListener uses the same call tagged
 * "findpwd".
 */
package app.uac.listeners;

import android.view.View;

import com.evtatec.uac.ui.LoginOrBindActivity;

public class BindAccountClickListener implements View.OnClickListener {
    public final LoginOrBindActivity activity;
    public BindAccountClickListener(LoginOrBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String imgCode = LoginOrBindActivity.getImgCodeEdit(activity).getText().toString();
        LoginOrBindActivity.invokeSubmitPhoneLogin(activity,"bind", imgCode, LoginOrBindActivity.getSignature(activity));
    }
}
