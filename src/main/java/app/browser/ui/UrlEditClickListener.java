/*
 * Starts a refresh on the suggestion page unless one is already running. 400 ms later, a
 * UrlEditHideRunnable posted on the loading footer stops the refresh and reloads the hot words.
 * The isRefreshing check keeps repeated taps from stacking refreshes.
 */
package app.browser.ui;

import android.view.View;

import com.lornelio.browser.view.UrlEditView;

public class UrlEditClickListener implements View.OnClickListener {
    public final UrlEditView.SuggestionPage editorOwner;
    public final UrlEditView urlEditView;

    public UrlEditClickListener(UrlEditView.SuggestionPage editorOwner, UrlEditView outer) {
        this.editorOwner = editorOwner;
        this.urlEditView = outer;
    }

    @Override
    public void onClick(View v) {
        if (!this.editorOwner.progress.isRefreshing()) {
            this.editorOwner.progress.startRefresh();
            this.editorOwner.loadingFooter.postDelayed(new UrlEditHideRunnable(this), 400);
        }
    }
}
