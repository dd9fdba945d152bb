/*
 * Positive-button handler for EditBookmarkDialog that saves only when the field text differs from
 * the record's title, then always dismisses.
 */
package app.browser.popup;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

public class TitleSaveClickListener implements OnClickListener {

    public final EditBookmarkDialog dialog;

    public TitleSaveClickListener(EditBookmarkDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(DialogInterface p1, int p2) {
        // The comparison uses the untrimmed text, so a field holding "News " against a title of
        // "News" still triggers a save, which stores "News". The dialog must hold a non-null
        // record.
        if (EditBookmarkDialog.getRecord(dialog).getTitle()
                .compareTo(EditBookmarkDialog.getTitleInput(dialog).getText().toString()) != 0) {
            EditBookmarkDialog.triggerSave(dialog);
        }
        dialog.dismiss();
    }
    
}
