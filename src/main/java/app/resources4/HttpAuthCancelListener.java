/*
 * Rejects a pending HTTP authentication request when its dialog is cancelled, then clears the
 * activity's stored dialog, handler and web view for that request.
 */
package app.resources4;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.HttpAuthHandler;

import com.lornelio.browser.BCBrowserActivity;

import app.webview.IWebView;

/**
 * HTTP认证取消监听器
 * 
 * 对话框取消后取消认证
 */
public class HttpAuthCancelListener implements DialogInterface.OnCancelListener {
    public final BCBrowserActivity activity;
    public final HttpAuthHandler handler;

    public HttpAuthCancelListener(BCBrowserActivity activity, HttpAuthHandler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // The request is cancelled first; a null handler here would throw before the activity
        // state is cleared.
        this.handler.cancel();
        BCBrowserActivity.setHttpAuthDialog(this.activity, (AlertDialog) null);
        BCBrowserActivity.setHttpAuthHandler(this.activity, (HttpAuthHandler) null);
        BCBrowserActivity.setHttpAuthWebView(this.activity, (IWebView) null);
    }
}
