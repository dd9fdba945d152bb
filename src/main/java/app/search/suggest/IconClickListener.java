/*
 * Handles a tap on a suggestion row's right-hand icon: it reads the row's SearchItem from the
 * icon's tag, picks a string by the item code the adapter resolves, and hands it to the adapter's
 * listener through onError while holding the adapter's filter lock.
 */
package app.search.suggest;

import android.view.View;
import android.widget.ImageView;

import app.search.model.SearchItem;

/**
 * 右边图标的点击监听器
 */
public class IconClickListener implements View.OnClickListener {
    public final SuggestionAdapter2 adapter;

    public IconClickListener(SuggestionAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The casts assume an ImageView whose plain tag holds a SearchItem; any other view or tag
        // throws a ClassCastException, and a missing tag throws on getCategory.
        ImageView selectedView = (ImageView) view;
        SearchItem item = (SearchItem) selectedView.getTag();
        int itemCode = SuggestionAdapter2.resolveItemType(adapter, item.getCategory());
        String url;
        // Codes 0, 7 and 10 pass the item's raw title; every other code passes its stored URL.
        if (itemCode == 0 || itemCode == 7 || itemCode == 10) {
            url = item.getTitle();
        } else {
            url = item.getUrl();
        }

        synchronized (SuggestionAdapter2.getFilterLock(adapter)) {
            SuggestionAdapter2.getListener(adapter).onError(url);
        }
    }
}
