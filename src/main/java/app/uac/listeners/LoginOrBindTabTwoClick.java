/*
 * Click listener that opens the web page for AppConstants.loginAccount with index 2 through the
 * activity; LoginOrBindTabOneClick does the same with loginToken and 1.
 */
package app.uac.listeners;

import android.view.View;

import com.evtatec.uac.ui.LoginOrBindActivity;

import app.uac.core.AppConstants;

public class LoginOrBindTabTwoClick implements View.OnClickListener {
    public final LoginOrBindActivity activity;

    public LoginOrBindTabTwoClick(LoginOrBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LoginOrBindActivity.invokeOpenWebPage(activity, AppConstants.loginAccount, 2);
    }
}
