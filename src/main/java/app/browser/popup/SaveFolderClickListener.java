/*
 * Positive-button handler for AddFolderDialog: it runs the dialog's save, then dismisses the
 * dialog whether the save passed validation or not.
 */
package app.browser.popup;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

public class SaveFolderClickListener implements OnClickListener {

    public final AddFolderDialog dialog;

    public SaveFolderClickListener(AddFolderDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(DialogInterface p1, int p2) {
        AddFolderDialog.triggerSave(dialog);
        dialog.dismiss();
    }
    
}
