/*
 * Receives the outcome of the login request. Both paths first post message 1001 with false, which
 * the handler forwards to invokeShowLoading. An error then adds the login-failed toast, and any
 * response, null included, is passed unchanged to invokeHandleLoginResult.
 */
package app.uac.listeners;

import com.evtatec.uac.ui.LoginOrBindActivity;

import com.lornelio.browser.R;
import app.uac.sdk.ImageLoader;
import app.uac.sdk.model.ApiResponse;

public class LoginOrBindResultCallback implements ImageLoader.ResultCallback {
    public final LoginOrBindActivity activity;

    public LoginOrBindResultCallback(LoginOrBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable throwable) {
        LoginOrBindActivity.invokePostMessage(activity, 1001, false);
        activity.showToast(LoginOrBindActivity.getContext(activity), R.string.uac_tips_error_login_failed);
    }

    @Override
    public void onResponse(ApiResponse apiResponse) {
        LoginOrBindActivity.invokePostMessage(activity, 1001, false);
        LoginOrBindActivity.invokeHandleLoginResult(activity, apiResponse);
    }
}
