/*
 * Receives the result of an asynchronous query and turns its rows into SearchItems for the
 * UrlEditView's suggestion list. It reads each row's url, title and type columns, strips the
 * scheme from the url for display and builds at most eight items. A non-empty result is shown in
 * the list with its footer, while a result with no rows hides the suggestions. A non-null cursor
 * is closed afterwards, whether or not reading failed.
 */
package app.browser.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.view.View;

import com.lornelio.browser.view.UrlEditView;

import app.base.lib.core.util.Logger;
import app.search.model.SearchItem;

import java.util.ArrayList;

public class UrlSuggestionQueryHandler extends AsyncQueryHandler {
    public final UrlEditView urlEditView;

    public UrlSuggestionQueryHandler(UrlEditView view, ContentResolver resolver) {
        super(resolver);
        this.urlEditView = view;
    }

    @Override
    public void onQueryComplete(int token, Object cookie, Cursor cur) {
        super.onQueryComplete(token, cookie, cur);
        if (cur != null) {
            try {
                ArrayList<SearchItem> result = new ArrayList();
                // The size check stops the loop once eight items exist, so any later rows are
                // never read or converted.
                while (cur.moveToNext() && result.size() < 8) {
                    String url = cur.getString(cur.getColumnIndex("url"));
                    String title = cur.getString(cur.getColumnIndex("title"));
                    int type = cur.getInt(cur.getColumnIndex("type"));
                    if (url != null && url.startsWith("http://")) {
                        url = url.substring(7);
                    }
                    if (url != null && url.startsWith("https://")) {
                        url = url.substring(8);
                    }
                    // A nonzero type column gives item type 10 and zero gives 9. The last argument
                    // is 0 for every item.
                    SearchItem item = new SearchItem(title, url, type != 0 ? 10 : 9, 0L);
                    // The display title and URL are the same strings passed to the constructor, so
                    // the list shows the url without its scheme.
                    item.setDisplayTitle(title);
                    item.setDisplayUrl(url);
                    result.add(item);
                }
                if (result.size() > 0) {
                    UrlEditView.getSuggestionAdapter(this.urlEditView).setItems(result);
                    // The footer is added only when the list has none, so repeated queries don't
                    // stack footers. It goes in before setAdapter and is not selectable.
                    if (UrlEditView.getSuggestList(this.urlEditView).getFooterViewsCount() <= 0) {
                        UrlEditView.getSuggestList(this.urlEditView).addFooterView(UrlEditView.getFooterView(this.urlEditView), null, false);
                    }
                    UrlEditView.getSuggestList(this.urlEditView).setAdapter(UrlEditView.getSuggestionAdapter(this.urlEditView));
                    UrlEditView.getSuggestList(this.urlEditView).setVisibility(View.VISIBLE);
                } else {
                    // A cursor with no rows hides the suggestion list.
                    UrlEditView.callHideSuggestions(this.urlEditView);
                }
            } catch (Exception e) {
                // A failure while reading or showing items is only logged under the "UrlEditView"
                // tag, and the finally block still closes the cursor.
                Logger.error("UrlEditView", e.getMessage());
            } finally {
                cur.close();
            }
        }
    }
}
