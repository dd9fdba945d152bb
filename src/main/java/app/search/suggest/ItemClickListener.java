/*
 * Handles a tap on a whole suggestion row: it reads the row's SearchItem from the RelativeLayout's
 * tag under R.id.a4y and lets the adapter handle the click first. It then resolves a target URL
 * and sends the listener a new SearchItem carrying that URL, the resolved code as its category,
 * and the original title and soft name.
 */
package app.search.suggest;

import android.view.View;
import android.widget.RelativeLayout;

import com.lornelio.browser.R;

import app.search.model.SearchItem;

/* 绑定RelativeLayout的监听器 */
public class ItemClickListener implements View.OnClickListener {
    public final SuggestionAdapter2 adapter;

    public ItemClickListener(SuggestionAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        RelativeLayout rlView = (RelativeLayout) view;
        SearchItem item = (SearchItem) rlView.getTag(R.id.a4y);
        int itemCode = SuggestionAdapter2.resolveItemType(this.adapter, item.getCategory());
        SuggestionAdapter2.handleItemClick(adapter, item);
        String itemUrl;
        // For codes 0, 7 and 10 the title is fed to buildSearchUrl rather than used as a URL; for
        // other codes the item's own URL is passed on unchanged.
        if (itemCode == 0 || itemCode == 7 || itemCode == 10) {
            itemUrl = this.adapter.buildSearchUrl(item.getTitle());
        } else {
            itemUrl = item.getUrl();
        }
        // A fresh item is built so the listener sees the resolved URL and item code, while the
        // tagged item bound to the row stays unchanged.
        SearchItem result = new SearchItem();
        result.setUrl(itemUrl);
        result.setCategory(itemCode);
        result.setTitle(item.getTitle());
        result.setSoftName(item.getSoftName());
        SuggestionAdapter2.getListener(adapter).onItem(result);
    }
}
