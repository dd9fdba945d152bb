/*
 * Dialog button handler that dismisses the CustomDialog it was built with, whatever dialog is
 * passed to onClick.
 */
package app.browser.popup;

import android.content.DialogInterface;

public final class DismissClickListener3 implements DialogInterface.OnClickListener {
    public final CustomDialog dialog;

    public DismissClickListener3(CustomDialog customDialog) {
        this.dialog = customDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        this.dialog.dismiss();
    }
}
