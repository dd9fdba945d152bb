/*
 * Finishes the activity held by a UserMsgRequestListener when it runs, so that listener can close
 * the screen from a posted task.
 */
package app.uac.listeners;

public class FinishActivityRunnable implements Runnable {
    public final UserMsgRequestListener holder;
    public FinishActivityRunnable(UserMsgRequestListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.activity.finish();
    }
}
