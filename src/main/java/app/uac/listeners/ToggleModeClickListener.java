/*
 * Click handler that requests a new picture code through invokeFetchPicCode, the same action
 * SwitchModeClickListener performs.
 */
package app.uac.listeners;

import android.view.View;

import com.evtatec.uac.ui.LoginOrBindActivity;

public class ToggleModeClickListener implements View.OnClickListener {
    public final LoginOrBindActivity activity;
    public ToggleModeClickListener(LoginOrBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LoginOrBindActivity.invokeFetchPicCode(activity);
    }
}
