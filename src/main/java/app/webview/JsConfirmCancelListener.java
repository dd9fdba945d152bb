/*
 * When the confirm dialog is cancelled without a button press, the JsResult is cancelled, so the
 * page's confirm() returns false.
 */
package app.webview;

import android.content.DialogInterface;
import android.webkit.JsResult;

public class JsConfirmCancelListener implements DialogInterface.OnCancelListener {
    public final JsDialogHandler handler;
    public final JsResult result;
    public JsConfirmCancelListener(JsDialogHandler mHandler,JsResult mResult) {
        this.handler = mHandler;
        this.result = mResult;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        result.cancel();
        dialog.dismiss();
    }
}
