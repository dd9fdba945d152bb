/*
 * Negative button of the prompt dialog: cancels the JsPromptResult, so the page's prompt() returns
 * null, then dismisses the dialog.
 */
package app.webview;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

public class JsPromptNegativeListener implements DialogInterface.OnClickListener {
    public final JsDialogHandler handler;
    public final JsPromptResult result;
    public JsPromptNegativeListener(JsDialogHandler mHandler,JsPromptResult mResult) {
        this.handler = mHandler;
        this.result = mResult;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
        dialog.dismiss();
    }
}
