/*
 * Handles the result of a field update in UserMsgActivity and keeps the mode and value that were
 * sent. A failure or non-zero code clears the loading state and shows a toast. On code 0 it toasts
 * success and queries the devices again, then acts by mode: 2 removes the device named by value, 1
 * shows value as the nickname on the UI thread, and any other mode does nothing more.
 */
package app.uac.listeners;

import com.evtatec.uac.ui.UserMsgActivity;
import com.lornelio.browser.R;
import app.uac.sdk.ImageLoader;
import app.uac.sdk.model.ApiResponse;

public class FieldUpdateCallback implements ImageLoader.ResultCallback {
    public final UserMsgActivity activity;
    public final int mode;
    public final String value;
    public FieldUpdateCallback(UserMsgActivity activity, int mode, String value) {
        this.activity = activity;
        this.mode = mode;
        this.value = value;
    }

    @Override
    public void onError(Throwable throwable) {
        UserMsgActivity.setLoadingOf(activity, false);
        activity.showToast(UserMsgActivity.getContext(activity),
                R.string.uac_tips_error_update_failed);
    }

    @Override
    public void onResponse(ApiResponse apiResponse) {
        if (apiResponse.code != 0) {
            UserMsgActivity.setLoadingOf(activity, false);
            activity.showToast(UserMsgActivity.getContext(activity), apiResponse.message);
        } else {
            activity.showToast(UserMsgActivity.getContext(activity), R.string.uac_update_success);
            UserMsgActivity.queryDevicesOf(activity);
            if (2 == mode) {
                UserMsgActivity.removeDeviceOf(activity, value);
            } else if (1 == mode) {
                activity.runOnUiThread(new NicknameShowRunnable(this));
            }
        }
    }
}
