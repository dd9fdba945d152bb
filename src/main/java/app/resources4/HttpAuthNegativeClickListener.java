/*
 * Rejects a pending HTTP authentication request when the dialog's negative button is tapped, with
 * the same teardown as the cancel listener: cancel the handler, then clear the activity's dialog,
 * handler and web view references.
 */
package app.resources4;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.HttpAuthHandler;

import com.lornelio.browser.BCBrowserActivity;

import app.webview.IWebView;

/**
 * HTTP认证负面点击监听器
 * 
 * 点击取消按钮后取消认证
 */
public class HttpAuthNegativeClickListener implements DialogInterface.OnClickListener {
    public final BCBrowserActivity activity;
    public final HttpAuthHandler handler;

    public HttpAuthNegativeClickListener(BCBrowserActivity activity, HttpAuthHandler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The button index argument is not used.
        this.handler.cancel();
        BCBrowserActivity.setHttpAuthDialog(this.activity, (AlertDialog) null);
        BCBrowserActivity.setHttpAuthHandler(this.activity, (HttpAuthHandler) null);
        BCBrowserActivity.setHttpAuthWebView(this.activity, (IWebView) null);
    }
}
