/*
 * Cancel handler for a JavaScript prompt dialog. It reports cancellation to the page's
 * JsPromptResult and then dismisses the dialog.
 */
package app.browser.popup;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

public final class JsPromptCancelListener implements DialogInterface.OnCancelListener {
    public final JsPromptResult result;

    public JsPromptCancelListener(JsPromptResult result) {
        this.result = result;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // The result has to be answered, or the page's prompt() call never returns.
        result.cancel();
        dialogInterface.dismiss();
    }
}
