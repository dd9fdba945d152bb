/*
 * UI-thread task posted by UserMsgResultCallback once the user info has been filled; it rebinds
 * the activity's user views from that info.
 */
package app.uac.listeners;

import com.evtatec.uac.ui.UserMsgActivity;

public class UserMsgRefreshRunnable implements Runnable {
    public final UserMsgResultCallback owner;
    public UserMsgRefreshRunnable(UserMsgResultCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        UserMsgActivity.bindUserViewsOf(owner.activity);
    }
}
