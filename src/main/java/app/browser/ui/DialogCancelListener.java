/*
 * Dismisses a dialog as soon as it is cancelled, for example by the back key or a touch outside
 * it.
 */
package app.browser.ui;

import android.content.DialogInterface;

public class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final WebViewTabClient owner;

    public DialogCancelListener(WebViewTabClient webViewTabClient) {
        this.owner = webViewTabClient;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
