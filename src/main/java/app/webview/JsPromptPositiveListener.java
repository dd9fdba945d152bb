/*
 * Positive button of the prompt dialog: it confirms the JsPromptResult with the EditText's text,
 * which becomes the page's prompt() return value.
 */
package app.webview;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

public class JsPromptPositiveListener implements DialogInterface.OnClickListener {
    public final JsDialogHandler handler;
    public final JsPromptResult result;
    public final EditText text;

    public JsPromptPositiveListener(JsDialogHandler mHandler, EditText mText, JsPromptResult mResult) {
        this.handler = mHandler;
        this.text = mText;
        this.result = mResult;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The field is read at click time, so edits made after the dialog opened count; an empty
        // field confirms with an empty string.
        String value = text.getText().toString();
        if (value != null) {
            result.confirm(value);
        } else {
            result.confirm();
        }
        dialog.dismiss();
    }
}
