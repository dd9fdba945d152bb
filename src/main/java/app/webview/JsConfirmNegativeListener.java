/*
 * Negative button of the confirm dialog: cancels the JsResult, so the page's confirm() returns
 * false, then dismisses the dialog.
 */
package app.webview;

import android.content.DialogInterface;
import android.webkit.JsResult;

public class JsConfirmNegativeListener implements DialogInterface.OnClickListener {
    public final JsDialogHandler handler;
    public final JsResult result;
    public JsConfirmNegativeListener(JsDialogHandler mHandler,JsResult mResult) {
        this.handler = mHandler;
        this.result = mResult;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
        dialog.dismiss();
    }
}
