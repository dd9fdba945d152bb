/*
 * When run, shows the text field's popup menu anchored to the field's parent; the parent must be a
 * View for the cast to succeed.
 */
package app.browser.ui;

import android.view.View;

import com.lornelio.browser.view.UrlEditText;

public class UrlEditHideTask implements Runnable {

    public final UrlEditText textView;

    public UrlEditHideTask(UrlEditText textView) {
        this.textView = textView;
    }

    @Override
    public void run() {
        UrlEditText.getPopupMenu(textView).showAnchored((View)textView.getParent());
    }
}
