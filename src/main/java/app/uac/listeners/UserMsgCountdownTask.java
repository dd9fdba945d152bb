/*
 * Countdown task that holds a LoginOrBindActivity. Each tick is posted to the UI thread as a
 * UserMsgCountdownTick, because the tick changes views.
 */
package app.uac.listeners;

import com.evtatec.uac.ui.LoginOrBindActivity;

import app.uac.tasks.CountdownTask;

public class UserMsgCountdownTask extends CountdownTask {
    public final LoginOrBindActivity activity;

    public UserMsgCountdownTask(LoginOrBindActivity activity, String account) {
        super(account, false);
        this.activity = activity;
    }

    @Override
    public void onTick() {
        activity.runOnUiThread(new UserMsgCountdownTick(this));
    }
}
