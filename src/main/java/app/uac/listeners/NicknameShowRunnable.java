/*
 * UI-thread task from FieldUpdateCallback that writes the callback's value into the activity's
 * nickname view after a mode 1 update succeeds.
 */
package app.uac.listeners;

import com.evtatec.uac.ui.UserMsgActivity;

public class NicknameShowRunnable implements Runnable {
    public final FieldUpdateCallback owner;
    public NicknameShowRunnable(FieldUpdateCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        UserMsgActivity.getNickNameView(owner.activity).setText(owner.value);
    }
}
