/*
 * Applies UI updates to a URL edit view from Handler messages keyed by msg.what. 110 fills in
 * query text, and 112 puts the go button in its cancel state and hides suggestions. 113 and 114
 * put the button in its go or search state, and 115 refreshes the suggestion list for typed text.
 * The keyboard offset holds the button state (0 cancel, 1 go, 2 search), so 113 and 114 do nothing
 * when their state is already set. Unknown codes are ignored.
 */
package app.browser.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lornelio.browser.R;
import com.lornelio.browser.view.UrlEditView;

import app.search.suggest.SuggestionsAdapter;

public class UrlEditHandler extends Handler {

    public final UrlEditView urlView;
    public UrlEditHandler(UrlEditView view) {
        this.urlView = view;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 110:
                // fill in the query text
                String query = (String) msg.obj;
                UrlEditView.getUrlEdit(urlView).setText(query);
                // Puts the cursor after the last character, e.g. text of length 5 puts it at index
                // 5.
                UrlEditView.getUrlEdit(urlView).setSelection(UrlEditView.getUrlEdit(urlView).getText().length());
                UrlEditView.getSuggestList(this.urlView).setVisibility(View.VISIBLE);
                break;

            case 112:
                // update button text
                UrlEditView.getGoButton(urlView).setText(R.string.h6);
                UrlEditView.getGoButton(urlView).setTag("cancel");
                // Offset 0 means the cancel state, so a later 113 or 114 message passes its guard
                // and updates the button.
                UrlEditView.setKeyboardOffset(urlView, 0);

                UrlEditView.callUpdateSearchType(urlView);
                UrlEditView.getUrlEdit(urlView).setHint(urlView.getContext().getString(R.string.a3u));

                UrlEditView.getSuggestList(urlView).setVisibility(View.GONE);
                break;

            case 113:
                // update button style
                if (UrlEditView.getKeyboardOffset(urlView) != 1) {
                    UrlEditView.getGoButton(urlView).setTag("go");
                    UrlEditView.getGoButton(urlView).setText(R.string.rz);
                    UrlEditView.setKeyboardOffset(urlView, 1);
                    UrlEditView.callHideClearIcon(urlView);
                }
                break;

            case 114:
                // update button style
                if (UrlEditView.getKeyboardOffset(urlView) != 2) {
                    UrlEditView.getGoButton(urlView).setTag("search");
                    UrlEditView.getGoButton(urlView).setText(R.string.a3y);
                    UrlEditView.setKeyboardOffset(urlView, 2);

                    UrlEditView.callUpdateSearchType(urlView);
                }
                break;

            case 115:
                // For 115 and 110, msg.obj must be a String; any other type throws
                // ClassCastException.
                String rawText = (String) msg.obj;

                urlView.setBackgroundColor(UrlEditView.getSelectedIndex(urlView));
                // update footer view status
                if (UrlEditView.getSuggestList(this.urlView).getFooterViewsCount() > 0
                        && UrlEditView.getFooterView(this.urlView) != null)
                    UrlEditView.getSuggestList(this.urlView).removeFooterView(UrlEditView.getFooterView(this.urlView));

                // update list data && visibility
                if (UrlEditView.getSuggestionAdapter(this.urlView) == null) {
                    // The adapter is created on the first 115 message and reused afterwards; later
                    // messages only call search on it.
                    UrlEditView.setSuggestionAdapter(this.urlView, new SuggestionsAdapter(UrlEditView.getContext4(this.urlView), this.urlView));
                    UrlEditView.getSuggestList(this.urlView).setAdapter(UrlEditView.getSuggestionAdapter(urlView));
                }


                UrlEditView.getSuggestionAdapter(urlView).search(rawText);

                // Only the hidden-to-visible transition applies the default background, so
                // repeated keystrokes do not reapply it.
                if (UrlEditView.getSuggestList(this.urlView).getVisibility() != View.VISIBLE) {
                    UrlEditView.getSuggestList(this.urlView).setVisibility(View.VISIBLE);
                    UrlEditView.applyUrlBackground(this.urlView, UrlEditView.getDefaultBackground(this.urlView));
                }
                break;
        } // switch
    }
}
