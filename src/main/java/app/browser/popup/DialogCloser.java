/*
 * Button listener that dismisses the CustomDialog it was built with, whatever button was pressed.
 * The callback's own dialog argument is ignored.
 */
package app.browser.popup;

import android.content.DialogInterface;

public final class DialogCloser implements DialogInterface.OnClickListener { 
    public final CustomDialog dialog;
    
    public DialogCloser(CustomDialog dialog) {
        this.dialog = dialog;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
