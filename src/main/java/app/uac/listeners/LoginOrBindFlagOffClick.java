/*
 * Click listener that switches the held activity's login mode with false; LoginOrBindFlagOnClick
 * is its counterpart and passes true.
 */
package app.uac.listeners;

import android.view.View;

import com.evtatec.uac.ui.LoginOrBindActivity;

public class LoginOrBindFlagOffClick implements View.OnClickListener {
    public final LoginOrBindActivity activity;

    public LoginOrBindFlagOffClick(LoginOrBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LoginOrBindActivity.invokeSwitchLoginMode(activity, false);
    }
}
