/*
 * Cancels the dialog when its positive button is pressed; any other button is ignored here.
 */
package app.browser.popup;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

public final class CancelClickListener implements OnClickListener {
    
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            dialog.cancel();
        }
    }

}
