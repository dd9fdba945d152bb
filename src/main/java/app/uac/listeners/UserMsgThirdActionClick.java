/*
 * Click listener that shows the logout dialog of the held UserMsgActivity through
 * showLogoutDialogOf.
 */
package app.uac.listeners;

import android.view.View;

import com.evtatec.uac.ui.UserMsgActivity;

public class UserMsgThirdActionClick implements View.OnClickListener {
    public final UserMsgActivity activity;

    public UserMsgThirdActionClick(UserMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        UserMsgActivity.showLogoutDialogOf(activity);
    }
}
