/*
 * Dialog button handler that cancels the dialog it is attached to, whichever button index was
 * pressed.
 */
package app.browser.popup;

import android.content.DialogInterface;

public final class CancelDismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
