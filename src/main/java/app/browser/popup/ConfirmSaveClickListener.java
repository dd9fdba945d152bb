/*
 * Negative-button handler for AddFolderDialog: it hides the keyboard, reports false to the
 * dialog's listener, then dismisses the dialog.
 */
package app.browser.popup;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

public class ConfirmSaveClickListener implements OnClickListener {

    public final AddFolderDialog dialog;

    public ConfirmSaveClickListener(AddFolderDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(DialogInterface p1, int p2) {
        AddFolderDialog.hideInput(dialog);
        AddFolderDialog.notifyResult(dialog, false);
        dialog.dismiss();
    }

}
