package app.uac.sdk.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evtatec.uac.ui.LoginOrBindActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import app.uac.core.AppConstants;

/**
 * QQ login through the QQ connect SDK. Its answer goes back to the login screen as the WeChat one does
 * (loginResult 200 with the auth code, from 2), where the passport signs in with the code.
 */
public class AuthSdk {

    public static class Holder {
        public static final AuthSdk instance = new AuthSdk();
    }

    public Context context;
    private Activity activity;

    private final IUiListener listener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            forward(200, response instanceof JSONObject ? ((JSONObject) response).optString("access_token") : null);
        }

        @Override
        public void onError(UiError error) {
            forward(error.errorCode, null);
        }

        @Override
        public void onCancel() {
            forward(-2, null);
        }
    };

    public void start(Activity activity) {
        this.activity = activity;
        Tencent.createInstance(AppConstants.qqAppId, context != null ? context : activity)
                .login(activity, "get_simple_userinfo", listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }

    private void forward(int result, String authCode) {
        activity.startActivity(new Intent(activity, LoginOrBindActivity.class).putExtra("loginResult", result)
                .putExtra("authCode", authCode).putExtra("from", 2));
    }
}
