package app.browser.ui;

import android.content.DialogInterface;

/** "Cancel" of the text-size dialog: closes it without changing the setting. */
public class CancelButtonListener implements DialogInterface.OnClickListener {
    public final DisplayModeDialog dialog;

    public CancelButtonListener(DisplayModeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialog.dismiss();
    }
}
