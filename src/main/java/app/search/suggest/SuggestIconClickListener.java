/*
 * Click handler for the icon beside a suggestion row. It reads the SearchItem stored as the icon's
 * tag, picks its title or URL by category, and hands that string to the adapter listener's onError
 * callback while holding the adapter's sync lock.
 */
package app.search.suggest;

import android.view.View;
import android.widget.ImageView;

import app.search.model.SearchItem;

public class SuggestIconClickListener implements View.OnClickListener {
    public final SuggestionsAdapter owner;

    public SuggestIconClickListener(SuggestionsAdapter suggestionsAdapter) {
        owner = suggestionsAdapter;
    }

    @Override
    public void onClick(View v) {
        // The view must be an ImageView tagged with a SearchItem, or the casts throw.
        SearchItem item = (SearchItem) ((ImageView) v).getTag();
        int type = owner.mapItemType(item.getCategory());
        String url;
        // for these item types the title is passed instead of the url
        if (type == 0
                || type == 7
                || type == 10
                ) {
            url = item.getTitle();
        } else {
            url = item.getUrl();
        }

        synchronized (SuggestionsAdapter.getSyncLock(owner)) {
            SuggestionsAdapter.getListener(owner).onError(url);
        }
    }
}
