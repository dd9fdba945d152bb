/*
 * Confirmation handler that, on the positive button, deletes provider rows matching a selection
 * string and then reports true to the callback. Type 0 targets bookmarks and type 2 targets
 * history; any other type deletes nothing but still reports true. Every button, including the
 * negative one, closes the dialog.
 */
package app.browser.popup;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import app.bookmarks.BrowserContract;

public final class DeleteRecordsClickListener implements OnClickListener {

    public final int type;
    public final Context context;
    public final String selection;
    public final DialogUtil.CheckCallback callback;

    public DeleteRecordsClickListener(int type, Context context, String selection, DialogUtil.CheckCallback callback) {
        this.type = type;
        this.context = context;
        this.selection = selection;
        this.callback = callback;
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                break;
            case DialogInterface.BUTTON_POSITIVE:
                 if (type == 0) {
                     context.getContentResolver().delete(BrowserContract.Bookmarks.contentUri,
                             selection, null);
                }  else if (type == 2) {
                    context.getContentResolver().delete(BrowserContract.History.contentUri,
                            selection, null);
                }
                // The callback fires on every positive press, whatever the delete call removed.
                if (callback != null)
                    callback.onChecked(true);
                break;
            default:
                break;
        }
        dialog.dismiss();
    }

}
