/*
 * Waits for a layout pass so the suggestion list's width is known. It then gives that width to the
 * hot word adapter, lays the adapter out again and unregisters itself.
 */
package app.browser.ui;

import android.view.ViewTreeObserver;

import com.lornelio.browser.view.UrlEditView;

public class UrlEditLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final UrlEditView.SuggestionPage editorOwner;
    public final UrlEditView urlEditView;

    public UrlEditLayoutListener(UrlEditView.SuggestionPage editorOwner, UrlEditView outer) {
        this.editorOwner = editorOwner;
        this.urlEditView = outer;
    }

    @Override
    public void onGlobalLayout() {
        if (UrlEditView.getHotwordAdapter(this.editorOwner.urlEditView) != null) {
            UrlEditView.getHotwordAdapter(this.editorOwner.urlEditView).setAvailableWidth(this.editorOwner.listView.getWidth());
            UrlEditView.getHotwordAdapter(this.editorOwner.urlEditView).updateLayout();
        }
        // The listener is removed even when no adapter exists, so the width is pushed at most once
        // per registration.
        this.editorOwner.listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
