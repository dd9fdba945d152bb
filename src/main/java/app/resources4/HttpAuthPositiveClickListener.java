/*
 * Submits HTTP authentication credentials when the dialog's positive button is tapped: reads a
 * username and password from the dialog view, stores them on the web view when one was given, lets
 * the request proceed, then clears the activity's references for it.
 */
package app.resources4;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.widget.EditText;

import com.lornelio.browser.BCBrowserActivity;
import com.lornelio.browser.R;

import app.webview.IWebView;

/**
 * HTTP认证正面点击监听器
 * 
 * 点击确定按钮后执行认证
 */
public class HttpAuthPositiveClickListener implements DialogInterface.OnClickListener {
    public final BCBrowserActivity activity;
    public final View view;
    public final IWebView webView;
    public final String host;
    public final String realm;
    public final HttpAuthHandler handler;

    public HttpAuthPositiveClickListener(BCBrowserActivity activity, View view, IWebView webView, String host, String realm, HttpAuthHandler handler) {
        this.activity = activity;
        this.view = view;
        this.webView = webView;
        this.host = host;
        this.realm = realm;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The first field is the username and the second the password, matching the argument order
        // of proceed; each text is taken as typed.
        String trim = ((EditText) this.view.findViewById(R.id.abh)).getText().toString();
        String trim2 = ((EditText) this.view.findViewById(R.id.xj)).getText().toString();
        // With a null web view the credentials are not stored, but the request still proceeds.
        if (this.webView != null) {
            this.webView.setHttpAuthUsernamePassword(this.host, this.realm, trim, trim2);
        }
        this.handler.proceed(trim, trim2);
        BCBrowserActivity.setHttpAuthDialog(this.activity, (AlertDialog) null);
        BCBrowserActivity.setHttpAuthHandler(this.activity, (HttpAuthHandler) null);
        BCBrowserActivity.setHttpAuthWebView(this.activity, (IWebView) null);
    }
}
