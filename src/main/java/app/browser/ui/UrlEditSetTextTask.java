/*
 * When run, hands the field's current text to its go-to-URL listener; the listener must already be
 * set, because it is not null-checked.
 */
package app.browser.ui;

import com.lornelio.browser.view.UrlEditText;

public class UrlEditSetTextTask implements Runnable {
    public final UrlEditText textView;

    public UrlEditSetTextTask(UrlEditText textView) {
        this.textView = textView;
    }

    @Override
    public void run() {
        UrlEditText.getGotoUrlListener(textView).onGotoUrl(textView.getText().toString());
    }
}
