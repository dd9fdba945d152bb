/*
 * Clears the client's sslDialogShowing flag when the dialog closes, so onReceivedSslError shows a
 * warning again instead of cancelling the next error.
 */
package app.browser.ui;

import android.content.DialogInterface;

public class ResetFlagOnDismiss implements DialogInterface.OnDismissListener {
    public final WebViewTabClient owner;
    public ResetFlagOnDismiss(WebViewTabClient webViewTabClient) {
        owner = webViewTabClient;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        owner.sslDialogShowing = false;
    }
}
