/*
 * Runs on the UI thread after a successful code request and starts the activity's countdown for
 * the callback's account.
 */
package app.uac.listeners;

import com.evtatec.uac.ui.LoginOrBindActivity;

public class ActiveCodeSuccessRunnable implements Runnable {
    public final ActiveCodeCallback task;

    public ActiveCodeSuccessRunnable(ActiveCodeCallback task) {
        this.task = task;
    }

    @Override
    public void run() {
        LoginOrBindActivity.invokeStartCountdown(task.activity, task.account);
    }
}
