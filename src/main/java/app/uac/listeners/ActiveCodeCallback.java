/*
 * Handles the outcome of an active-code request for LoginOrBindActivity. Every path posts message
 * 1001 with false, the value LoginOrBindHandler forwards to invokeShowLoading, and then shows a
 * toast chosen from the response. On code 0 it may also post message 1002 carrying value, and it
 * starts the resend countdown for account on the UI thread through ActiveCodeSuccessRunnable.
 */
package app.uac.listeners;

import android.text.TextUtils;

import com.evtatec.uac.ui.LoginOrBindActivity;

import com.lornelio.browser.R;
import app.uac.sdk.ImageLoader;
import app.uac.sdk.model.ApiResponse;

public class ActiveCodeCallback implements ImageLoader.ResultCallback {
    public final LoginOrBindActivity activity;
    public final String value;
    public final String account;

    public ActiveCodeCallback(LoginOrBindActivity activity, String value, String account) {
        this.activity = activity;
        this.value = value;
        this.account = account;
    }

    @Override
    public void onError(Throwable throwable) {
        activity.showToast(LoginOrBindActivity.getContext(activity), R.string.uac_tips_error_get_active_code);
        LoginOrBindActivity.invokePostMessage(activity, 1001, false);
    }

    @Override
    public void onResponse(ApiResponse apiResponse) {
        // Loading is cleared before the null check, so it is cleared whatever arrives.
        LoginOrBindActivity.invokePostMessage(activity, 1001, false);
        if (apiResponse == null) {
            activity.showToast(LoginOrBindActivity.getContext(activity), R.string.uac_tips_error_get_active_code);
            return;
        }
        if (apiResponse.code == 0) {
            activity.showToast(LoginOrBindActivity.getContext(activity), R.string.uac_tips_active_code_get_ok);
            // Message 1002 with value is posted only while the password field is not visible.
            if (!LoginOrBindActivity.isPwdVisibleOf(activity)) {
                LoginOrBindActivity.invokePostMessage(activity, 1002, value);
            }
            activity.runOnUiThread(new ActiveCodeSuccessRunnable(this));
        } else {
            // For a nonzero code, the server message is shown when present, and the default error
            // text otherwise.
            if (TextUtils.isEmpty(apiResponse.message)) {
                activity.showToast(LoginOrBindActivity.getContext(activity), R.string.uac_tips_error_get_active_code);
            } else {
                activity.showToast(LoginOrBindActivity.getContext(activity), apiResponse.message);
            }
        }
    }
}
