package app.uac.sdk.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lornelio.browser.R;

/**
 * Weibo login. The Weibo SDK is not part of this build: launching the login reports that the third-party
 * authorisation failed.
 */
public class AuthSdkLauncher {

    public static class Holder {
        public static final AuthSdkLauncher instance = new AuthSdkLauncher();
    }

    public void launch(Activity activity, Context context) {
        Toast.makeText(context != null ? context : activity, R.string.uac_tips_error_login_third_auth_failed,
                Toast.LENGTH_SHORT).show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
