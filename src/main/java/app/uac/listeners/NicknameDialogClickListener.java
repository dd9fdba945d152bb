/*
 * Dialog button handler that checks the typed nickname through validateNickNameOf. A return of -1
 * means valid, and any other value is a string resource to toast. A valid name is saved through
 * saveNickNameOf with mode 1 and the dialog, if present, is dismissed; an invalid name leaves the
 * dialog open.
 */
package app.uac.listeners;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.evtatec.uac.ui.UserMsgActivity;

public class NicknameDialogClickListener implements View.OnClickListener {
    public final UserMsgActivity activity;
    public final EditText nicknameEdit;
    public final AlertDialog dialog;
    public NicknameDialogClickListener(UserMsgActivity activity, EditText edit, AlertDialog dialog) {
        this.activity = activity;
        this.nicknameEdit = edit;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String nickname = nicknameEdit.getText().toString();
        int invalidResId = UserMsgActivity.validateNickNameOf(activity, nickname);
        if (invalidResId != -1) {
            activity.showToast(UserMsgActivity.getContext(activity), invalidResId);
        } else {
            UserMsgActivity.saveNickNameOf(activity, nickname, 1);
            if (null != dialog) {
                dialog.dismiss();
            }
        }
    }
}
