/*
 * Confirmation handler that, on the positive button, deletes records and then reports true to the
 * callback for any type. Type 0 passes the item list to DialogUtil.deleteRecordsByType, while type
 * 2 deletes history rows matching the selection. Every button closes the dialog.
 */
package app.browser.popup;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import java.util.List;

import app.bookmarks.BrowserContract;

public final class DeleteSelectedClickListener implements OnClickListener {
    
    public final int type;
    public final Context context;
    /**
     * The list is used only for type 0, and selection is used only for type 2.
     */
    public final List items;
    public final String selection;
    public final DialogUtil.CheckCallback callback;

    public DeleteSelectedClickListener(int type, Context context, List items, String selection, DialogUtil.CheckCallback callback) {
        this.type = type;
        this.context = context;
        this.items = items;
        this.selection = selection;
        this.callback = callback;
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                break;
            case DialogInterface.BUTTON_POSITIVE:
                 if (type == 0) {
                    DialogUtil.deleteRecordsByType(context, items);
                } else if (type == 2) {
                    context.getContentResolver().delete(BrowserContract.History.contentUri,
                            selection, null);
                }
                if (callback != null)
                    callback.onChecked(true);
                break;
            default:
                break;
        }
        dialog.dismiss();
    }

}
