/*
 * Handles the server result of a bind request for LoginOrBindActivity. Both outcomes first post
 * 1001 with false, the same code LoginVerifyCodeListener posts with true before it sends. Code 0
 * toasts success and finishes the activity. Any other code toasts the server message, or the
 * generic bind-failed string when that message is empty.
 */
package app.uac.listeners;

import android.text.TextUtils;

import com.evtatec.uac.ui.LoginOrBindActivity;
import com.lornelio.browser.R;
import app.uac.sdk.ImageLoader;
import app.uac.sdk.model.ApiResponse;

public class BindResultCallback implements ImageLoader.ResultCallback {
    public final LoginOrBindActivity activity;
    public BindResultCallback(LoginOrBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable throwable) {
        LoginOrBindActivity.invokePostMessage(activity,1001, false);
        activity.showToast(LoginOrBindActivity.getContext(activity), R.string.uac_tips_error_bind_failed);
    }

    @Override
    public void onResponse(ApiResponse apiResponse) {
        LoginOrBindActivity.invokePostMessage(activity,1001, false);
        // Only code 0 counts as success; every other value goes to the message branch.
        if (apiResponse.code == 0) {
            activity.showToast( LoginOrBindActivity.getContext(activity), R.string.uac_tips_bind_ok);
            activity.finish();
        } else {
            if (!TextUtils.isEmpty(apiResponse.message)) {
                activity.showToast( LoginOrBindActivity.getContext(activity), apiResponse.message);
            } else {
                activity.showToast(LoginOrBindActivity.getContext(activity), R.string.uac_tips_error_bind_failed);
            }
        }
    }
}
