/*
 * Dismiss control of the update screen. During a forced update a click finishes every activity
 * through UpdateDialog; otherwise it closes only this update screen.
 */
package app.activity.listeners;

import android.view.View;

import com.lornelio.browser.activity.SelfUpdateActivity;

import app.browser.popup.UpdateDialog;

public class SelfUpdateClickListener implements View.OnClickListener{
    public final SelfUpdateActivity activity;

    public SelfUpdateClickListener(SelfUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (SelfUpdateActivity.isForceUpdate(activity)) {
            UpdateDialog.finishAllActivities();
        } else {
            activity.finish();
        }
    }
}
