/*
 * Runs when the SSL error dialog is cancelled, e.g. by the back key or an outside touch. It
 * cancels the pending load through the SslErrorHandler when one exists, then dismisses the dialog.
 */
package app.browser.ui;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/**
 * SSL错误对话框被取消时的Listener
 *
 * @see SslProceedDialogListener
 * @see SslCancelClickListener
 * @see SslProceedClickListener
 */
public class SslCancelDialogListener implements DialogInterface.OnCancelListener {
    public final WebViewTabClient host;
    public final SslErrorHandler handler;

    public SslCancelDialogListener(WebViewTabClient host,
                            SslErrorHandler sslErrorHandler) {
        this.host = host;
        this.handler = sslErrorHandler;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (handler != null) {
            handler.cancel();
        }
        dialogInterface.dismiss();
    }

}
