/*
 * Confirm handler for a JavaScript prompt dialog. It sends the EditText's current text back to the
 * page as the prompt value and then dismisses the dialog.
 */
package app.browser.popup;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

public final class JsPromptConfirmListener implements DialogInterface.OnClickListener {
    public final EditText input;
    public final JsPromptResult result;

    public JsPromptConfirmListener(EditText input, JsPromptResult result) {
        this.input = input;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (input.getText().toString() != null) {
            // An empty field confirms with the empty string, which prompt() then returns to the
            // script.
            result.confirm(input.getText().toString());
        } else {
            result.confirm();
        }
        dialogInterface.dismiss();
    }
}
