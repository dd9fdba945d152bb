/*
 * Confirm button of the clear-data dialog: it closes the dialog first, then asks the activity to
 * start clearing the checked data.
 */
package app.activity.listeners;

import android.content.DialogInterface;

import com.lornelio.browser.activity.ClearDataActivity;

public class ClearDataConfirmListener implements DialogInterface.OnClickListener{
    public final ClearDataActivity activity;

    public ClearDataConfirmListener(ClearDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ClearDataActivity.triggerClear(activity);
    }
}
