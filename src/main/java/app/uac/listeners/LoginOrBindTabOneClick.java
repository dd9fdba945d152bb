/*
 * Click listener that opens the web page for AppConstants.loginToken with index 1 through the
 * activity; LoginOrBindTabTwoClick does the same with loginAccount and 2.
 */
package app.uac.listeners;

import android.view.View;

import com.evtatec.uac.ui.LoginOrBindActivity;

import app.uac.core.AppConstants;

public class LoginOrBindTabOneClick implements View.OnClickListener {
    public final LoginOrBindActivity activity;

    public LoginOrBindTabOneClick(LoginOrBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LoginOrBindActivity.invokeOpenWebPage(activity, AppConstants.loginToken, 1);
    }
}
