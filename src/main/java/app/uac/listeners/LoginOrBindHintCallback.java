/*
 * Receives three hint strings from HintSource and posts them to the activity's handler, so the
 * button update in LoginOrBindHintRunnable runs on that handler's thread.
 */
package app.uac.listeners;

import com.evtatec.uac.ui.LoginOrBindActivity;

import app.uac.HintSource;

public class LoginOrBindHintCallback implements HintSource.Callback {
    public final LoginOrBindActivity activity;

    public LoginOrBindHintCallback(LoginOrBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHintChanged(String first, String second, String third) {
        LoginOrBindActivity.getHandler(activity).post(new LoginOrBindHintRunnable(this, first, second, third));
    }
}
