/*
 * Click handler for a suggestion row. It takes the SearchItem stored under a fixed tag key on the
 * row layout, replaces its URL with a search URL built from the title for some categories, and
 * passes the item to the adapter listener.
 */
package app.search.suggest;

import android.view.View;
import android.widget.RelativeLayout;

import com.lornelio.browser.R;

import app.search.model.SearchItem;

public class SuggestItemClickListener implements View.OnClickListener {
    public final SuggestionsAdapter owner;

    public SuggestItemClickListener(SuggestionsAdapter suggestionsAdapter) {
        owner = suggestionsAdapter;
    }

    @Override
    public void onClick(View v) {
        SearchItem item = (SearchItem) ((RelativeLayout) v).getTag(R.id.a4y);
        int type = owner.mapItemType(item.getCategory());

        // for these item types the url is built from the title
        if (type == 0
                || type == 7
                || type == 10
                ) {
            // The item itself is changed, so the rewritten URL stays on it afterwards.
            item.setUrl(owner.buildSearchUrl(item.getTitle()));
        }

        SuggestionsAdapter.getListener(owner).onItem(item);
    }
}
