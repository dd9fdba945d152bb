/*
 * Ends the refresh started by UrlEditClickListener. It stops the progress indicator, then
 * refreshes the hot word adapter, reaching both through the listener that posted it.
 */
package app.browser.ui;

import com.lornelio.browser.view.UrlEditView;

public class UrlEditHideRunnable implements Runnable {
    public final UrlEditClickListener owner;

    public UrlEditHideRunnable(UrlEditClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.editorOwner.progress.stopRefresh();
        UrlEditView.getHotwordAdapter(this.owner.editorOwner.urlEditView).refresh();
    }
}
