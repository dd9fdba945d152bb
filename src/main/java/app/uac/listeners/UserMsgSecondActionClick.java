/*
 * Click listener that opens the nickname dialog of the held UserMsgActivity through
 * showNickNameDialogOf; the clicked view is ignored.
 */
package app.uac.listeners;

import android.view.View;

import com.evtatec.uac.ui.UserMsgActivity;

public class UserMsgSecondActionClick implements View.OnClickListener {
    public final UserMsgActivity activity;

    public UserMsgSecondActionClick(UserMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        UserMsgActivity.showNickNameDialogOf(activity);
    }
}
