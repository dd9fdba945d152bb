/*
 * Saves the tag of the display-mode dialog's selected option as the text-size preference whenever
 * that dialog is dismissed, using the dialog's own context.
 */
package app.browser.ui;

import android.content.DialogInterface;

import browser.settings.BrowserSettings;

public class DialogDismissListener2 implements DialogInterface.OnDismissListener {

    public final DisplayModeDialog dialog;

    public DialogDismissListener2(DisplayModeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        BrowserSettings.setTextSizePref(this.dialog.getContext(),
            (String) DisplayModeDialog.getSelected(this.dialog).getTag());
    }
}
