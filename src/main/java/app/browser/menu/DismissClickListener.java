/*
 * Button handler that ignores the dialog passed to it and dismisses the one
 * DownloadController.getDialog returns for its owner.
 */
package app.browser.menu;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener {

    public final DownloadController owner;

    public DismissClickListener(DownloadController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface di, int i) {
        DownloadController.getDialog(owner).dismiss();
    }
}
