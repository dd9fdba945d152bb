/*
 * Handles the user-info request for UserMsgActivity, and every outcome first clears the loading
 * state. A failed request or a null response toasts the fetch-failed string, and a non-zero code
 * toasts the server message. Code 0 copies nine fields into the activity's user info, then rebinds
 * the views on the UI thread through UserMsgRefreshRunnable.
 */
package app.uac.listeners;

import com.evtatec.uac.ui.UserMsgActivity;
import com.lornelio.browser.R;
import app.uac.sdk.ImageLoader;
import app.uac.sdk.model.ApiResponse;

public class UserMsgResultCallback implements ImageLoader.ResultCallback {
    public final UserMsgActivity activity;
    public UserMsgResultCallback(UserMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable throwable) {
        UserMsgActivity.setLoadingOf(activity, false);
        activity.showToast(UserMsgActivity.getContext(activity),
                R.string.uac_tips_error_user_msg_get_failed);
    }

    @Override
    public void onResponse(ApiResponse apiResponse) {
        UserMsgActivity.setLoadingOf(activity, false);
        // error occurrence
        if (null == apiResponse) {
            activity.showToast(UserMsgActivity.getContext(activity),
                    R.string.uac_tips_error_user_msg_get_failed);
            return;
        }
        if (apiResponse.code != 0) {
            activity.showToast(UserMsgActivity.getContext(activity), apiResponse.message);
        } else {
            // Writes straight into getUserInfo, which must already be non-null; unlike
            // UserInfoUpdateRunnable, this path does not load the info first, and it also sets
            // hasPassword and the bind fields.
            UserMsgActivity.getUserInfo(activity).nickName = apiResponse.nickName;
            UserMsgActivity.getUserInfo(activity).phone = apiResponse.phone;
            UserMsgActivity.getUserInfo(activity).headerUrl = apiResponse.headerUrl;
            UserMsgActivity.getUserInfo(activity).wxId = apiResponse.wxId;
            UserMsgActivity.getUserInfo(activity).qqId = apiResponse.qqId;
            UserMsgActivity.getUserInfo(activity).uid = apiResponse.uid;
            UserMsgActivity.getUserInfo(activity).hasPassword = apiResponse.hasPassword;
            UserMsgActivity.getUserInfo(activity).bindStatus = apiResponse.bindStatus;
            UserMsgActivity.getUserInfo(activity).bindFlag = apiResponse.bindFlag;
            // The fields are set on this callback's thread, and only the view binding is moved to
            // the UI thread.
            activity.runOnUiThread(new UserMsgRefreshRunnable(this));
        }
    }
}
