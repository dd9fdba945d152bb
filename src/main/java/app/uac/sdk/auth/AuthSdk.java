package app.uac.sdk.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lornelio.browser.R;

/**
 * QQ login. The QQ connect SDK is not part of this build: starting the login reports that the third-party
 * authorisation failed.
 */
public class AuthSdk {

    public static class Holder {
        public static final AuthSdk instance = new AuthSdk();
    }

    public Context context;

    public void start(Activity activity) {
        Toast.makeText(context != null ? context : activity, R.string.uac_tips_error_login_third_auth_failed,
                Toast.LENGTH_SHORT).show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
