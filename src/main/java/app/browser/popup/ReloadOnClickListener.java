/*
 * Dialog button handler that calls handleExternalUrl with true on the main activity, reloads the
 * given web view if there is one, and then dismisses the dialog.
 */
package app.browser.popup;

import android.content.DialogInterface;

import app.resources4.AppComponents;
import app.webview.IWebView;

public final class ReloadOnClickListener implements DialogInterface.OnClickListener {
    public final IWebView view;

    public ReloadOnClickListener(IWebView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AppComponents.mainActivity.handleExternalUrl(66387972, new Object[]{true});

        if (view != null) {
            // Any exception from reload is swallowed, so the dialog is still dismissed.
            try {
                view.reload();
            } catch (Exception ignored) {

            }
        }
        dialogInterface.dismiss();
    }
}
