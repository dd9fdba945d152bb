/*
 * Advances the static countdown kept on LoginOrBindActivity and shows it on the activity's title
 * view as the code label followed by the count in parentheses, such as "(12)".
 */
package app.uac.listeners;

import com.evtatec.uac.ui.LoginOrBindActivity;

import com.lornelio.browser.R;

public class LoginOrBindCountdownTick implements Runnable {
    public final LoginOrBindCountdownTask task;

    public LoginOrBindCountdownTick(LoginOrBindCountdownTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Any Throwable raised by these updates is swallowed, so a failed tick never escapes run.
        try {
            LoginOrBindActivity.decrementCountdown();
            LoginOrBindActivity.getTitleView(task.activity).setText(
                    task.activity.getResources().getString(R.string.uac_get_sms_active_code) +
                            "(" + LoginOrBindActivity.countdown + ")"
            );
            // At zero the button is restored, the counter reset and the executor stopped
            if (LoginOrBindActivity.countdown <= 0) {
                LoginOrBindActivity.getTitleView(task.activity).setText(R.string.uac_get_sms_active_code);
                LoginOrBindActivity.getTitleView(task.activity).setEnabled(true);
                // The counter is static and shared with UserMsgCountdownTick, so this reset to 90
                // also sets the start value for the next countdown on either screen.
                LoginOrBindActivity.countdown = 90;
                task.activity.countdownExecutor.shutdown();
                // Clearing the field after shutdown leaves no stopped executor behind for later
                // code to pick up.
                task.activity.countdownExecutor = null;
            }
        } catch (Throwable ignored) {
        }
    }
}
