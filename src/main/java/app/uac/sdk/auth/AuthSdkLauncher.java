package app.uac.sdk.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evtatec.uac.ui.LoginOrBindActivity;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * Weibo login through the Weibo SDK. Its answer goes back to the login screen as the WeChat one does
 * (loginResult 200 with the token as auth code, from 3), where the passport signs in with it.
 */
public class AuthSdkLauncher {

    public static class Holder {
        public static final AuthSdkLauncher instance = new AuthSdkLauncher();
    }

    private SsoHandler ssoHandler;
    private Activity activity;

    private final WbAuthListener listener = new WbAuthListener() {
        @Override
        public void onSuccess(Oauth2AccessToken token) {
            forward(200, token.getToken());
        }

        @Override
        public void cancel() {
            forward(-2, null);
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            forward(-1, null);
        }
    };

    public void launch(Activity activity, Context context) {
        this.activity = activity;
        ssoHandler = new SsoHandler(activity);
        ssoHandler.authorize(listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    private void forward(int result, String authCode) {
        activity.startActivity(new Intent(activity, LoginOrBindActivity.class).putExtra("loginResult", result)
                .putExtra("authCode", authCode).putExtra("from", 3));
    }
}
