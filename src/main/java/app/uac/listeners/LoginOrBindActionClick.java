/*
 * Click listener that toggles the password state of the held LoginOrBindActivity through
 * invokeTogglePwd; the clicked view is ignored.
 */
package app.uac.listeners;

import android.view.View;

import com.evtatec.uac.ui.LoginOrBindActivity;

public class LoginOrBindActionClick implements View.OnClickListener {
    public final LoginOrBindActivity activity;

    public LoginOrBindActionClick(LoginOrBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LoginOrBindActivity.invokeTogglePwd(activity);
    }
}
