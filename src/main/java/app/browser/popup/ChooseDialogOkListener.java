/*
 * Handles the OK button of a PrefChooseDialog by moving the adapter's current choice into the
 * dialog's checkedIndex, reporting it to onItemChosen, then dismissing.
 */
package app.browser.popup;

import android.content.DialogInterface;

public class ChooseDialogOkListener implements DialogInterface.OnClickListener {

    public final PrefChooseDialog dialog;

    public ChooseDialogOkListener(PrefChooseDialog prefChooseDialog) {
        this.dialog = prefChooseDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The index is stored before the callback, so onItemChosen and any later reader of
        // checkedIndex see the same value.
        this.dialog.checkedIndex = this.dialog.adapter.getChooseIndex();
        this.dialog.onItemChosen(this.dialog.checkedIndex);
        this.dialog.dismiss();
    }
}
