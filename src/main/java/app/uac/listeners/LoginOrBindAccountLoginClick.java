/*
 * Click listener that passes a tap straight to invokeAccountLogin on the held LoginOrBindActivity,
 * with no checks of its own.
 */
package app.uac.listeners;

import android.view.View;

import com.evtatec.uac.ui.LoginOrBindActivity;

public class LoginOrBindAccountLoginClick implements View.OnClickListener {
    public final LoginOrBindActivity activity;

    public LoginOrBindAccountLoginClick(LoginOrBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LoginOrBindActivity.invokeAccountLogin(activity);
    }
}
