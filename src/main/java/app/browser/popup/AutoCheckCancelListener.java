package app.browser.popup;

import android.content.DialogInterface;

/**
 * "Cancel" of the auto-check dialog: closes it and leaves the setting as it is.
 */
public final class AutoCheckCancelListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
