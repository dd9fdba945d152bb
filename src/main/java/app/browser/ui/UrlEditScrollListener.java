/*
 * Scroll listener for the history page list. When touch scrolling begins (state 1), it stops URL
 * editing and hides the keyboard, passing false. The suggestion page's listener passes true
 * instead.
 */
package app.browser.ui;

import android.widget.AbsListView;

import com.lornelio.browser.view.UrlEditView;

public class UrlEditScrollListener implements AbsListView.OnScrollListener {
    public final UrlEditView.HistoryPage editorOwner;
    public final UrlEditView urlEditView;

    public UrlEditScrollListener(UrlEditView.HistoryPage editorOwner, UrlEditView outer) {
        this.editorOwner = editorOwner;
        this.urlEditView = outer;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // Only the touch-scroll state acts. Idle and fling states fall to the default and do
            // nothing.
            case 1:
                UrlEditView.getUrlEdit(this.editorOwner.urlEditView).stopEditing();
                this.editorOwner.urlEditView.hideKeyboard(false);
                return;
            default:
                return;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
