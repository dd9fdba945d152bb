/*
 * Dialog button handler that passes the tab, the SslErrorHandler and the SslError back to
 * WebViewTabClient.handleSslError, rather than calling proceed or cancel itself, and then
 * dismisses the dialog.
 */
package app.browser.ui;

import android.content.DialogInterface;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;

import app.webview.IWebView;

/**
 * SSL错误对话框点击后交给WebViewTabClient处理的Listener
 *
 * @see SslCancelDialogListener
 * @see SslCancelClickListener
 * @see SslProceedClickListener
 */
public class SslProceedDialogListener implements DialogInterface.OnClickListener {
    public final WebViewTabClient host;
    public final IWebView tab;
    public final SslErrorHandler handler;
    public final SslError error;

    public SslProceedDialogListener(WebViewTabClient host, IWebView tab,
                           SslErrorHandler sslErrorHandler, SslError sslError) {
        this.host = host;
        this.tab= tab;
        this.handler= sslErrorHandler;
        this.error= sslError;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int whichButton) {
        // The handler and error are passed on unchanged, even if null.
        host.handleSslError(tab, handler, error);
        dialogInterface.dismiss();
    }

}
