/*
 * Reports the result of a password-set request on LoginOrBindActivity. Code 0 shows the success
 * toast and then finishes the activity. Any other code shows the server message, or the default
 * failure text when that message is empty, and an error shows that same default text.
 */
package app.uac.listeners;

import android.text.TextUtils;

import com.evtatec.uac.ui.LoginOrBindActivity;

import com.lornelio.browser.R;
import app.uac.sdk.ImageLoader;
import app.uac.sdk.model.ApiResponse;

public class PwdSetCallback implements ImageLoader.ResultCallback {
    public final LoginOrBindActivity activity;

    public PwdSetCallback(LoginOrBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable throwable) {
        activity.showToast(LoginOrBindActivity.getContext(activity), R.string.uac_tips_error_pwd_failed);
    }

    @Override
    public void onResponse(ApiResponse apiResponse) {
        if (apiResponse.code == 0) {
            activity.showToast(LoginOrBindActivity.getContext(activity), R.string.uac_hint_pwd_set_success);
            activity.finish();
        } else {
            // A null or empty message falls back to the stock failure text and returns early.
            if (TextUtils.isEmpty(apiResponse.message)) {
                activity.showToast(LoginOrBindActivity.getContext(activity), R.string.uac_tips_error_pwd_failed);
                return;
            }
            activity.showToast(LoginOrBindActivity.getContext(activity), apiResponse.message);
        }
    }
}
