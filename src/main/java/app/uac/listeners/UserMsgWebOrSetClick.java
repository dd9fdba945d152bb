/*
 * Opens WebViewActivity, with no extras, only when the user info holds a non-empty phone.
 * Otherwise it shows ToastUtil's toast and returns.
 */
package app.uac.listeners;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.evtatec.uac.ui.UserMsgActivity;
import com.evtatec.uac.ui.WebViewActivity;

import app.uac.ToastUtil;

public class UserMsgWebOrSetClick implements View.OnClickListener {
    public final UserMsgActivity activity;

    public UserMsgWebOrSetClick(UserMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (TextUtils.isEmpty(UserMsgActivity.getUserInfo(activity).phone)) {
            ToastUtil.show(UserMsgActivity.getContext(activity));
            return;
        }
        Intent intent = new Intent();
        // The activity itself serves as the context for this explicit intent.
        intent.setClass(activity, WebViewActivity.class);
        activity.startActivity(intent);
    }
}
