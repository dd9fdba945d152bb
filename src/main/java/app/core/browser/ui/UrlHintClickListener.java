package app.core.browser.ui;

import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import com.lornelio.browser.view.UrlEditView;

/** A tapped URL hint ("www.", ".com", "/" ...) is typed into the address field at the cursor. */
public class UrlHintClickListener implements View.OnClickListener {
    public final UrlEditView owner;

    public UrlHintClickListener(UrlEditView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!(v instanceof TextView) || owner.urlEdit == null) {
            return;
        }
        CharSequence hint = ((TextView) v).getText();
        if (hint == null || hint.length() == 0) {
            return;
        }
        Editable text = owner.urlEdit.getText();
        int start = Math.max(owner.urlEdit.getSelectionStart(), 0);
        int end = Math.max(owner.urlEdit.getSelectionEnd(), 0);
        text.replace(Math.min(start, end), Math.max(start, end), hint);
        owner.urlEdit.setSelection(Math.min(start, end) + hint.length());
    }
}
