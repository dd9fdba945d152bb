/*
 * On click, binds the back button, hides the login view with GONE and then calls
 * invokeShowPwdFindOrSet with true, in that order, on the held activity.
 */
package app.uac.listeners;

import android.view.View;

import com.evtatec.uac.ui.LoginOrBindActivity;

public class LoginOrBindResendClick implements View.OnClickListener {
    public final LoginOrBindActivity activity;

    public LoginOrBindResendClick(LoginOrBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LoginOrBindActivity.invokeBindBackButton(activity, true);
        LoginOrBindActivity.getLoginView(activity).setVisibility(View.GONE);
        LoginOrBindActivity.invokeShowPwdFindOrSet(activity, true);
    }
}
