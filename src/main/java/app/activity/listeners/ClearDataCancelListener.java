/*
 * Closes the clear-data confirmation dialog without clearing anything; neither the button index
 * nor the held activity is consulted.
 */
package app.activity.listeners;

import android.content.DialogInterface;

import com.lornelio.browser.activity.ClearDataActivity;

public class ClearDataCancelListener implements DialogInterface.OnClickListener{
    public final ClearDataActivity activity;

    public ClearDataCancelListener(ClearDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
