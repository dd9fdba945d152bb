/*
 * Handles taps on a row's action button. It reads the SearchItem that bindItemViews stored as the
 * button's tag and, while holding the adapter's filter lock, calls the adapter's SearchCallback
 * with null and logs the item's title.
 */
package app.search.suggest;

import android.view.View;
import android.widget.Button;

import app.search.model.SearchItem;

import app.base.lib.core.util.Logger;

/**
 * 建议按钮点击监听器
 */
public class SuggestionButtonClickListener implements View.OnClickListener {

    public final SuggestionAdapter2 adapter;

    public SuggestionButtonClickListener(SuggestionAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Button button = (Button) v;
        SearchItem item = (SearchItem) button.getTag();
        synchronized (SuggestionAdapter2.getFilterLock(adapter)) {
            SuggestionAdapter2.getListener(adapter).onSuggestion(null);
            Logger.info("SuggestionsSearchAdapter", "open the" + item.getTitle());
        }
    }
}
