/*
 * Opens LoginOrBindActivity for password handling when the user info has a phone number. Otherwise
 * it shows a toast asking for one and stops.
 */
package app.uac.listeners;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.evtatec.uac.ui.LoginOrBindActivity;
import com.evtatec.uac.ui.UserMsgActivity;

import com.lornelio.browser.R;

public class UserMsgSetPwdClick implements View.OnClickListener {
    public final UserMsgActivity activity;

    public UserMsgSetPwdClick(UserMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (TextUtils.isEmpty(UserMsgActivity.getUserInfo(activity).phone)) {
            activity.showToast(UserMsgActivity.getContext(activity), R.string.uac_tips_error_need_set_phone);
            return;
        }
        Intent intent = new Intent();
        // A hasPassword of 1 sends isSetPwd false and 0 sends true; any other value adds no
        // isSetPwd extra at all.
        if (1 == UserMsgActivity.getUserInfo(activity).hasPassword) {
            intent.putExtra("isSetPwd", false);
        } else if (UserMsgActivity.getUserInfo(activity).hasPassword == 0) {
            intent.putExtra("isSetPwd", true);
        }
        // The remaining extras are fixed whatever the user info holds: isBindPhone false and
        // isPwdShow true.
        intent.putExtra("isBindPhone", false);
        intent.putExtra("isPwdShow", true);
        intent.setClass(UserMsgActivity.getContext(activity), LoginOrBindActivity.class);
        activity.startActivity(intent);
    }
}
