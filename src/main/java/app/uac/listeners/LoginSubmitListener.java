/*
 * Click handler for the login screen that always hides the password text first. In send-code mode
 * it returns the screen to its initial view and stays open. Otherwise it leaves the screen: it
 * finishes plainly when binding a phone and goes through invokeFinishWithCancel for a login.
 */
package app.uac.listeners;

import android.view.View;

import com.evtatec.uac.ui.LoginOrBindActivity;

public class LoginSubmitListener implements View.OnClickListener {
    public final LoginOrBindActivity activity;
    public final boolean sendCodeMode;
    public LoginSubmitListener(LoginOrBindActivity activity, boolean sendCodeMode) {
        this.activity = activity;
        this.sendCodeMode = sendCodeMode;
    }

    @Override
    public void onClick(View view) {
        LoginOrBindActivity.setPwdVisible(activity, false);
        if (sendCodeMode) {
            LoginOrBindActivity.invokeInitViewMode(activity);
            return;
        }
        if (LoginOrBindActivity.isBindPhone(activity)) {
            activity.finish();
        } else {
            LoginOrBindActivity.invokeFinishWithCancel(activity);
        }
    }
}
