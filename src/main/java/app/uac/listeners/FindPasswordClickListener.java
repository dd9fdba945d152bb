/*
 * On click, reads the picture-code field and passes it with the activity's signature to
 * invokeSubmitPhoneLogin tagged "findpwd", the same flow BindAccountClickListener tags "bind".
 */
package app.uac.listeners;

import android.view.View;

import com.evtatec.uac.ui.LoginOrBindActivity;

public class FindPasswordClickListener implements View.OnClickListener {
    public final LoginOrBindActivity activity;
    public FindPasswordClickListener(LoginOrBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String imgCode = LoginOrBindActivity.getImgCodeEdit(activity).getText().toString();
        LoginOrBindActivity.invokeSubmitPhoneLogin(activity,"findpwd", imgCode, LoginOrBindActivity.getSignature(activity));
    }
}
