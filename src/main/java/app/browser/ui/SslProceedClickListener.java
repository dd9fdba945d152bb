/*
 * Proceed button handler for the SSL error dialog: when a handler exists, it tells the
 * SslErrorHandler to keep loading despite the certificate error, then dismisses the dialog.
 */
package app.browser.ui;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/**
 * SSL错误对话框点击继续按钮的Listener
 */
public class SslProceedClickListener implements DialogInterface.OnClickListener {
    public final WebViewTabClient host;
    public final SslErrorHandler handler;

    public SslProceedClickListener(WebViewTabClient host, SslErrorHandler sslErrorHandler) {
        this.host = host;
        this.handler = sslErrorHandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int whichButton) {
        if(handler!=null){
            handler.proceed();
        }
        dialogInterface.dismiss();
    }
}
