/*
 * Handles the negative button of the delete confirmation built by ContextMenuCallback. It only
 * dismisses the dialog it was constructed with, and the file is left alone.
 */
package app.filebrowser;

import android.content.DialogInterface;

import app.browser.popup.CustomDialog;

public class CancelDialogListener implements DialogInterface.OnClickListener
{
    public final ContextMenuCallback menu;
    public final CustomDialog dialog;

    public CancelDialogListener(ContextMenuCallback callback, CustomDialog customDialog)
    {
        menu = callback;
        dialog = customDialog;
    }

    public void onClick(DialogInterface d, int which)
    {
        dialog.dismiss();
    }
}
