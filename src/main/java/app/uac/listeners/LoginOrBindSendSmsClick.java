/*
 * Click listener that calls invokeSendLoginSms on the held activity; LoginOrBindSendSmsAltClick
 * makes the identical call.
 */
package app.uac.listeners;

import android.view.View;

import com.evtatec.uac.ui.LoginOrBindActivity;

public class LoginOrBindSendSmsClick implements View.OnClickListener {
    public final LoginOrBindActivity activity;

    public LoginOrBindSendSmsClick(LoginOrBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LoginOrBindActivity.invokeSendLoginSms(activity);
    }
}
