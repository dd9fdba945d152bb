/*
 * Dialog click handler whose onClick takes no action for any button or index.
 */
package app.uac.listeners;

import android.content.DialogInterface;

import com.evtatec.uac.ui.UserMsgActivity;

public class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    public final UserMsgActivity activity;
    public NoOpDialogClickListener(UserMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
