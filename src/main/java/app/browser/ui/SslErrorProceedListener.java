/*
 * Dialog button handler for a certificate-error prompt. It passes the web view, the platform error
 * handler and the error back to the owning client's handleSslError, then dismisses the dialog.
 */
package app.browser.ui;

import android.content.DialogInterface;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;

import app.webview.IWebView;

public class SslErrorProceedListener implements DialogInterface.OnClickListener {
    public final WebViewTabClient owner;
    public final IWebView view;
    public final SslErrorHandler handler;
    public final SslError error;

    public SslErrorProceedListener(
            WebViewTabClient webViewTabClient,
            IWebView view,
            SslErrorHandler handler,
            SslError error) {
        this.owner = webViewTabClient;
        this.view = view;
        this.handler = handler;
        this.error = error;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The client call runs before the dismiss, so the dialog stays open until the call
        // returns.
        owner.handleSslError(view, handler, error);
        dialog.dismiss();
    }
}
