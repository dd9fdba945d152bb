/*
 * Cancel button handler for the SSL error dialog: it tells the WebView's SslErrorHandler to cancel
 * the load and then dismisses the dialog. A null handler is skipped, but the dialog is still
 * dismissed.
 */
package app.browser.ui;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/**
 * SSL错误对话框点击取消按钮的Listener
 *
 * @see SslCancelDialogListener
 * @see SslProceedDialogListener
 * @see SslProceedClickListener
 */
public class SslCancelClickListener implements DialogInterface.OnClickListener {
    public final WebViewTabClient host;
    public final SslErrorHandler handler;

    public SslCancelClickListener(WebViewTabClient host,
                           SslErrorHandler sslErrorHandler) {
        this.host = host;
        this.handler = sslErrorHandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int whichButton) {
        if (handler != null) {
            handler.cancel();
        }
        dialogInterface.dismiss();
    }

}
