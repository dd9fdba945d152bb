/*
 * Close control of the default-browser prompt: it finishes the activity without checking or
 * changing the default browser setting.
 */
package app.activity.listeners;

import android.view.View;

import com.lornelio.browser.activity.SetDefaultActivity;

public class SetDefaultCloseListener implements View.OnClickListener{
    public final SetDefaultActivity activity;

    public SetDefaultCloseListener(SetDefaultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
