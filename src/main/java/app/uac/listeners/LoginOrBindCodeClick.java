/*
 * On click, stores request type 1101 on the activity and then initialises the activity's auth
 * helper with the activity's context; the type is set before init runs.
 */
package app.uac.listeners;

import android.view.View;

import com.evtatec.uac.ui.LoginOrBindActivity;

public class LoginOrBindCodeClick implements View.OnClickListener {
    public final LoginOrBindActivity activity;

    public LoginOrBindCodeClick(LoginOrBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LoginOrBindActivity.setRequestType(activity, 1101);
        LoginOrBindActivity.getAuthHelper(activity).init(LoginOrBindActivity.getContext(activity));
    }
}
