/*
 * Binds a text-only news row (view type 0). All its binding is the title, time, author and tag
 * work done by the base convert.
 */
package com.hs.feed.ui.adapter.provider.bcnews;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hs.feed.model.entity.BCNews;

import app.resources3.ResourceIds.LayoutIds;

public class TextBCNewsItemProvider extends BaseBCNewsItemProvider {

    public TextBCNewsItemProvider(String channelCode) {
        super(channelCode);
    }

    @Override
    public int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return LayoutIds.feed_item_text_news;
    }

    /**
     * Left empty; the base class binds every view this layout uses.
     */
    @Override
    public void setData(BaseViewHolder helper, BCNews contentItem) {
    }
}
