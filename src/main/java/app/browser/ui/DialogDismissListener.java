/*
 * Dialog click handler built by UrlEditDialogClickListener. It clears stored history through the
 * database helper, empties the history adapter, tells the history page the history was cleared and
 * collapses its list. Only then does it dismiss the dialog.
 */
package app.browser.ui;

import android.content.DialogInterface;
import android.widget.LinearLayout;

import com.lornelio.browser.view.UrlEditView;

import app.resources4.AppComponents;

public class DialogDismissListener implements DialogInterface.OnClickListener {
    public final UrlEditDialogClickListener parent;

    public DialogDismissListener(UrlEditDialogClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The stored rows are cleared first, so the on-screen list is emptied only after the
        // database no longer holds them.
        AppComponents.getDatabaseHelper().clearHistory(1);
        if (UrlEditView.getHistoryAdapter(this.parent.editorOwner.urlEditView) != null) {
            UrlEditView.getHistoryAdapter(this.parent.editorOwner.urlEditView).clearAll();
        }
        if (UrlEditView.getHistoryPage(this.parent.editorOwner.urlEditView) != null) {
            UrlEditView.getHistoryPage(this.parent.editorOwner.urlEditView).onHistoryCleared();
            // The list is collapsed only when a history page exists.
            if (this.parent.editorOwner.listView != null) {
                try {
                    LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams) this.parent.editorOwner.listView.getLayoutParams();
                    if (listParams != null) {
                        // A weight of 0 stops the list taking a share of the LinearLayout's spare
                        // space, and requestLayout applies the change. A failed cast of the params
                        // is caught and logged, so the dialog still dismisses.
                        listParams.weight = 0.0f;
                    }
                    this.parent.editorOwner.listView.requestLayout();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        dialog.dismiss();
    }
}
