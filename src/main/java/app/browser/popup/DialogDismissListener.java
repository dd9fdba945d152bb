/*
 * Passes every dismiss event it receives on to the CustomDialog it holds by calling that dialog's
 * dismiss method.
 */
package app.browser.popup;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final CustomDialog dialog;

    public DialogDismissListener(CustomDialog customDialog) {
        this.dialog = customDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.dialog.dismiss();
    }
}
