/*
 * Button handler that dismisses the stored CustomDialog, ignoring which dialog or button the
 * callback names.
 */
package app.browser.popup;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

public final class DismissDialogClickListener implements OnClickListener {
    
    public final CustomDialog dialog;

    public DismissDialogClickListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(DialogInterface p1, int p2) {
        dialog.dismiss();
    }
    
}
