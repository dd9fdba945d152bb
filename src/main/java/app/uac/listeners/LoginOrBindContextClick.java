/*
 * On click, stores request type 1102, then hands the activity's context to the shared AuthSdk
 * instance and starts it for the activity.
 */
package app.uac.listeners;

import android.content.Context;
import android.view.View;

import com.evtatec.uac.ui.LoginOrBindActivity;

import app.uac.sdk.auth.AuthSdk;

public class LoginOrBindContextClick implements View.OnClickListener {
    public final LoginOrBindActivity activity;

    public LoginOrBindContextClick(LoginOrBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LoginOrBindActivity.setRequestType(activity, 1102);
        Context context = LoginOrBindActivity.getContext(activity);
        AuthSdk launcher = AuthSdk.Holder.instance;
        // The context field is assigned before start, so start runs with this activity's context
        // and not one left from an earlier use.
        launcher.context = context;
        launcher.start(activity);
    }
}
