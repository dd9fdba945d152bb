/*
 * On click, shows an alert dialog in the UrlEditView's host context, but only when its history
 * flag is set. The dialog's handler, DialogDismissListener, reaches the history page and list
 * through this listener's editorOwner.
 */
package app.browser.ui;

import android.view.View;

import com.lornelio.browser.view.UrlEditView;

import app.browser.popup.DialogUtil;

public class UrlEditDialogClickListener implements View.OnClickListener {
    public final UrlEditView.HistoryPage editorOwner;
    public final UrlEditView urlEditView;

    public UrlEditDialogClickListener(UrlEditView.HistoryPage editorOwner, UrlEditView outer) {
        this.editorOwner = editorOwner;
        this.urlEditView = outer;
    }

    @Override
    public void onClick(View v) {
        if (UrlEditView.hasHistoryFlag(this.editorOwner.urlEditView)) {
            DialogUtil.showAlertDialog(UrlEditView.getHostContext(this.editorOwner.urlEditView), new DialogDismissListener(this));
        }
    }
}
