/*
 * On click, stores request type 1103 on the activity and then launches the shared AuthSdkLauncher
 * instance with the activity and its context, so the type is already stored when the launch
 * begins.
 */
package app.uac.listeners;

import android.view.View;

import com.evtatec.uac.ui.LoginOrBindActivity;

import app.uac.sdk.auth.AuthSdkLauncher;

public class LoginOrBindAuthClick implements View.OnClickListener {
    public final LoginOrBindActivity activity;

    public LoginOrBindAuthClick(LoginOrBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LoginOrBindActivity.setRequestType(activity, 1103);
        AuthSdkLauncher.Holder.instance.launch(
                activity,
                LoginOrBindActivity.getContext(activity)
        );
    }
}
