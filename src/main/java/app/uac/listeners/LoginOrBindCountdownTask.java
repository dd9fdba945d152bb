/*
 * Countdown task for the login screen. Each tick is posted to the UI thread as a
 * LoginOrBindCountdownTick, because that tick changes views.
 */
package app.uac.listeners;

import com.evtatec.uac.ui.LoginOrBindActivity;

import app.uac.tasks.CountdownTask;

public class LoginOrBindCountdownTask extends CountdownTask {
    public final LoginOrBindActivity activity;

    public LoginOrBindCountdownTask(LoginOrBindActivity activity, String account) {
        super(account, false);
        this.activity = activity;
    }

    @Override
    public void onTick() {
        activity.runOnUiThread(new LoginOrBindCountdownTick(this));
    }
}
