/*
 * Routes user-message request events to the activity. Finish and user-info events are wrapped in
 * runnables and run on the UI thread, while a devices refresh calls queryDevicesOf directly on the
 * calling thread.
 */
package app.uac.listeners;

import com.evtatec.uac.ui.UserMsgActivity;

import app.uac.sdk.ImageLoader;
import app.uac.sdk.model.UserMsgData;

public class UserMsgRequestListener implements ImageLoader.UserMsgListener {
    public final UserMsgActivity activity;

    public UserMsgRequestListener(UserMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.runOnUiThread(new FinishActivityRunnable(this));
    }

    @Override
    public void onDevicesRefresh() {
        UserMsgActivity.queryDevicesOf(activity);
    }

    @Override
    public void onUserInfo(UserMsgData userMsgData) {
        activity.runOnUiThread(new UserInfoUpdateRunnable(this, userMsgData));
    }
}
