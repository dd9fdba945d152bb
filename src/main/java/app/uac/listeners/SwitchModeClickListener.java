/*
 * Click handler that requests a fresh picture code through invokeFetchPicCode, the same action
 * ToggleModeClickListener performs.
 */
package app.uac.listeners;

import android.view.View;

import com.evtatec.uac.ui.LoginOrBindActivity;

public class SwitchModeClickListener implements View.OnClickListener {
    public final LoginOrBindActivity activity;
    public SwitchModeClickListener(LoginOrBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LoginOrBindActivity.invokeFetchPicCode(activity);
    }
}
