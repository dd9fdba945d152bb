/*
 * Click listener that puts the held UserMsgActivity into devices mode by calling setDevicesModeOf
 * with true.
 */
package app.uac.listeners;

import android.view.View;

import com.evtatec.uac.ui.UserMsgActivity;

public class UserMsgBindClick implements View.OnClickListener {
    public final UserMsgActivity activity;

    public UserMsgBindClick(UserMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        UserMsgActivity.setDevicesModeOf(activity, true);
    }
}
