/*
 * Handles the device-list request for UserMsgActivity. A failed request toasts an error and, when
 * a back layout exists, performs a click on it. A non-zero code toasts the server message. Code 0
 * moves the adapter update onto the UI thread through DevListAdapterRunnable.
 */
package app.uac.listeners;

import com.evtatec.uac.ui.UserMsgActivity;
import com.lornelio.browser.R;
import app.uac.sdk.ImageLoader;
import app.uac.sdk.model.ApiResponse;

public class DevListResultCallback implements ImageLoader.ResultCallback {
    public final UserMsgActivity activity;
    public DevListResultCallback(UserMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable throwable) {
        activity.showToast(UserMsgActivity.getContext(activity),
                R.string.uac_tips_error_dev_list_get_failed);
        // The null check lets this error path run even when the activity has no back layout.
        if (null != UserMsgActivity.getBackLayout(activity)) {
            UserMsgActivity.getBackLayout(activity).performClick();
        }
    }

    @Override
    public void onResponse(ApiResponse apiResponse) {
        if (apiResponse.code != 0) {
            activity.showToast(UserMsgActivity.getContext(activity), apiResponse.message);
        } else {
            activity.runOnUiThread(new DevListAdapterRunnable(this, apiResponse));
        }
    }
}
