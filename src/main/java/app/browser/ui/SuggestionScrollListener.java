/*
 * Closes the URL editor's popup and the keyboard once the user starts dragging the suggestion
 * list; the idle and fling states and scroll progress are ignored.
 */
package app.browser.ui;

import android.widget.AbsListView;

import com.lornelio.browser.view.SuggestionView;

public class SuggestionScrollListener implements AbsListView.OnScrollListener {

    public final SuggestionView owner;
    public SuggestionScrollListener(SuggestionView suggestionView) {
        owner = suggestionView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                break;

            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                // This runs when a finger-driven scroll begins, not for each scrolled step.
                SuggestionView.getEditText(owner).dismissPopup();
                owner.closeKeyboard(true);
                break;

            default:
                break;
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
