/*
 * Cancelling the prompt dialog cancels its JsPromptResult, so the page's prompt() returns null,
 * then the dialog is dismissed.
 */
package app.webview;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

public class JsPromptCancelListener implements DialogInterface.OnCancelListener {
    public final JsDialogHandler handler;
    public final JsPromptResult result;
    public JsPromptCancelListener(JsDialogHandler mHandler,JsPromptResult mResult) {
        this.handler = mHandler;
        this.result = mResult;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        result.cancel();
        dialog.dismiss();
    }
}
