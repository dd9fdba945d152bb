/*
 * Handles clicks on the keys around the URL edit field of a SuggestionView. Two ids move the caret
 * one step left or right. The text of any other TextView is typed in: at the caret or over the
 * selection when the URL hint type is non-zero, or otherwise as a URL piece that rebuilds the
 * field.
 */
package app.browser.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lornelio.browser.R;
import com.lornelio.browser.view.SuggestionView;

public class SuggestionClickListener implements View.OnClickListener {

    public final SuggestionView owner;
    public SuggestionClickListener(SuggestionView suggestionView) {
        owner = suggestionView;
    }

    @Override
    public void onClick(View v) {

        String text = "";
        // A TextView with empty text returns before the id checks; other kinds of view keep text
        // as the empty string.
        if (v instanceof TextView) {
            text = ((TextView) v).getText().toString();
            if (TextUtils.isEmpty(text)) {
                return;
            }
        }

        // Moves the caret one step left, so a caret at index 3 goes to 2; when the caret is at 0
        // with a selection, the selection collapses to 0.
        if (v.getId() == R.id.aaz) {
            if (SuggestionView.getEditText(owner).getText().length() > 0 &&
                    SuggestionView.getEditText(owner).getSelectionStart() > 0) {
                SuggestionView.getEditText(owner).setSelection(SuggestionView.getEditText(owner).getSelectionStart() - 1);
            } else if (SuggestionView.getEditText(owner).getText().length() > 0 &&
                    SuggestionView.getEditText(owner).getSelectionStart() == 0 &&
                    SuggestionView.getEditText(owner).hasSelection()) {

                SuggestionView.getEditText(owner).setSelection(0);
            }
            return;
        }

        if (v.getId() == R.id.ab0) {
            // A selection that ends at the end of the text collapses to the end; otherwise the
            // caret steps one to the right while it is short of the end.
            if (SuggestionView.getEditText(owner).getText().length() > 0 &&
                    SuggestionView.getEditText(owner).hasSelection() &&
                    SuggestionView.getEditText(owner).getText().length() == SuggestionView.getEditText(owner).getSelectionEnd()) {

                SuggestionView.getEditText(owner).setSelection(SuggestionView.getEditText(owner).getText().length());
            } else if (SuggestionView.getEditText(owner).getText().length() > 0 &&
                    SuggestionView.getEditText(owner).getSelectionStart() <
                            SuggestionView.getEditText(owner).getText().length()) {

                SuggestionView.getEditText(owner).setSelection(SuggestionView.getEditText(owner).getSelectionStart() + 1);
            }
            return;
        }

        if (SuggestionView.getUrlHint(owner).getHintType() != 0) {
            int st = SuggestionView.getEditText(owner).getSelectionStart();
            int et = SuggestionView.getEditText(owner).getSelectionEnd();

            Editable editable = SuggestionView.getEditText(owner).getText();
            if (SuggestionView.getEditText(owner).hasSelection()) {
                // Replacing a selection moves the caret to the end of the whole text, while a
                // plain insert goes in at the caret.
                editable.replace(st, et, text);
                SuggestionView.getEditText(owner).setSelection(SuggestionView.getEditText(owner).getText().toString().length());
            } else {
                editable.insert(st, text);
            }
        } else {
            if (text.startsWith("h")) {
                SuggestionView.getEditText(owner).setText(text + "://");
            } else {
                String str = SuggestionView.getEditText(owner).getText().toString();
                int docIndex = str.indexOf("://");
                if (-1 != docIndex) {
                    str = str.substring(0, docIndex + 3) + text;
                } else {
                    str = text;
                }

                SuggestionView.getEditText(owner).setText(str);
            }

            SuggestionView.getEditText(owner).setSelection(SuggestionView.getEditText(owner).getText().toString().length());
        }

    }
}
