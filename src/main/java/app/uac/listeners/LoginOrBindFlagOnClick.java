/*
 * Click listener that calls invokeSwitchLoginMode with true; it is the counterpart of
 * LoginOrBindFlagOffClick, which passes false.
 */
package app.uac.listeners;

import android.view.View;

import com.evtatec.uac.ui.LoginOrBindActivity;

public class LoginOrBindFlagOnClick implements View.OnClickListener {
    public final LoginOrBindActivity activity;

    public LoginOrBindFlagOnClick(LoginOrBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LoginOrBindActivity.invokeSwitchLoginMode(activity, true);
    }
}
