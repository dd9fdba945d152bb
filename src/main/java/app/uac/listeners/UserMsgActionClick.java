/*
 * Click listener that passes the tap to UserMsgActivity.handleBackOf for the held activity and
 * ignores the view.
 */
package app.uac.listeners;

import android.view.View;

import com.evtatec.uac.ui.UserMsgActivity;

public class UserMsgActionClick implements View.OnClickListener {
    public final UserMsgActivity activity;

    public UserMsgActionClick(UserMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        UserMsgActivity.handleBackOf(activity);
    }
}
