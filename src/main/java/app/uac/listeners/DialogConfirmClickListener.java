/*
 * Dialog click handler that ignores which button index was passed and always calls exitAccountOf
 * on the activity.
 */
package app.uac.listeners;

import android.content.DialogInterface;

import com.evtatec.uac.ui.UserMsgActivity;

public class DialogConfirmClickListener implements DialogInterface.OnClickListener {
    public final UserMsgActivity activity;
    public DialogConfirmClickListener(UserMsgActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        UserMsgActivity.exitAccountOf(activity);
    }
}
