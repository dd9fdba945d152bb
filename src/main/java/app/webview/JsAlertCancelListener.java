/*
 * Cancel listener for the alert dialog built by JsDialogHandler: it cancels the page's JsResult,
 * ending the page's wait, then dismisses the dialog.
 */
package app.webview;

import android.content.DialogInterface;
import android.webkit.JsResult;

public class JsAlertCancelListener implements DialogInterface.OnCancelListener {
    public final JsDialogHandler handler;
    public final JsResult result;
    public JsAlertCancelListener(JsDialogHandler mHandler, JsResult mResult) {
        this.handler = mHandler;
        this.result = mResult;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        result.cancel();
        dialog.dismiss();
    }
}
