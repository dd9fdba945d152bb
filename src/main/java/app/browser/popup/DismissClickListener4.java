/*
 * Negative-button handler for EditBookmarkDialog that only dismisses it, whichever button fired;
 * nothing is reported to the dialog's listener.
 */
package app.browser.popup;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

public class DismissClickListener4 implements OnClickListener {

    public final EditBookmarkDialog dialog;

    public DismissClickListener4(EditBookmarkDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(DialogInterface p1, int p2) {
        dialog.dismiss();
    }
    
}
