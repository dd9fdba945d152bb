/*
 * Copies the nickname, phone, header URL, wxId, qqId and uid from a UserMsgData into the
 * activity's user info, then rebinds the user views. If the activity has no user info yet, it
 * calls loadUserInfoOf first, which must leave getUserInfo non-null for the copies below. The
 * password and bind fields keep their current values.
 */
package app.uac.listeners;

import com.evtatec.uac.ui.UserMsgActivity;
import app.uac.sdk.model.UserMsgData;

public class UserInfoUpdateRunnable implements Runnable{
    public final UserMsgRequestListener holder;
    public final UserMsgData info;
    public UserInfoUpdateRunnable(UserMsgRequestListener holder, UserMsgData info) {
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void run() {
        if (null == UserMsgActivity.getUserInfo(this.holder.activity)) {
            UserMsgActivity.loadUserInfoOf(this.holder.activity);
        }
        UserMsgActivity.getUserInfo(this.holder.activity).nickName = info.nickName;
        UserMsgActivity.getUserInfo(this.holder.activity).phone = info.phone;
        UserMsgActivity.getUserInfo(this.holder.activity).headerUrl = info.headerUrl;
        UserMsgActivity.getUserInfo(this.holder.activity).wxId = info.wxId;
        UserMsgActivity.getUserInfo(this.holder.activity).qqId = info.qqId;
        UserMsgActivity.getUserInfo(this.holder.activity).uid = info.uid;
        UserMsgActivity.bindUserViewsOf(this.holder.activity);
    }
}
