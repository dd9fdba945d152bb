/*
 * Button listener that dismisses the PrefChooseDialog it was given, whatever button was pressed.
 * The DialogInterface passed to onClick is not used.
 */
package app.browser.popup;

import android.content.DialogInterface;

public class DialogDismisser implements DialogInterface.OnClickListener {
    public final PrefChooseDialog dialog;

    public DialogDismisser(PrefChooseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
 }
