/*
 * Handles an avatar upload for UserMsgActivity. A failed request, a non-zero code or an empty
 * returned header URL clears the loading state and shows a toast. On success it passes the header
 * URL to saveNickNameOf with mode 2 and leaves the loading state unchanged.
 */
package app.uac.listeners;

import android.text.TextUtils;

import com.evtatec.uac.ui.UserMsgActivity;
import com.lornelio.browser.R;
import app.uac.sdk.ImageLoader;
import app.uac.sdk.model.ApiResponse;

public class UploadAvatarCallback implements ImageLoader.ResultCallback {
    public final UserMsgActivity activity;
    public UploadAvatarCallback(UserMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable throwable) {
        UserMsgActivity.setLoadingOf(activity, false);
        activity.showToast(UserMsgActivity.getContext(activity), R.string.uac_tips_error_upload_failed);
    }

    @Override
    public void onResponse(ApiResponse apiResponse) {
        // A code of 0 with no header URL still takes the failure branch and toasts the server
        // message.
        if (apiResponse.code != 0 || TextUtils.isEmpty(apiResponse.headerUrl)) {
            UserMsgActivity.setLoadingOf(activity, false);
            activity.showToast(UserMsgActivity.getContext(activity), apiResponse.message);
        } else {
            UserMsgActivity.saveNickNameOf(activity, apiResponse.headerUrl, 2);
        }
    }
}
