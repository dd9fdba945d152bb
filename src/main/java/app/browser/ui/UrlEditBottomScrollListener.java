/*
 * Scroll listener for the suggestion page list. When touch scrolling begins (state 1,
 * SCROLL_STATE_TOUCH_SCROLL), it stops URL editing and hides the keyboard. Idle and fling states,
 * and scroll positions, are ignored.
 */
package app.browser.ui;

import android.widget.AbsListView;

import com.lornelio.browser.view.UrlEditView;

public class UrlEditBottomScrollListener implements AbsListView.OnScrollListener {
    public final UrlEditView.SuggestionPage editorOwner;
    public final UrlEditView urlEditView;

    public UrlEditBottomScrollListener(UrlEditView.SuggestionPage editorOwner, UrlEditView outer) {
        this.editorOwner = editorOwner;
        this.urlEditView = outer;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case 1:
                UrlEditView.getUrlEdit(this.editorOwner.urlEditView).stopEditing();
                // UrlEditScrollListener does the same for the history page but passes false here.
                this.editorOwner.urlEditView.hideKeyboard(true);
                return;
            default:
                return;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
