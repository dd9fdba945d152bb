/*
 * Binds the tap-to-refresh row (view type 4), showing the item's title as link-coloured text on
 * the page background. It extends BaseItemProvider directly, so none of the shared news binding in
 * BaseBCNewsItemProvider runs for it.
 */
package com.hs.feed.ui.adapter.provider.bcnews;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chaychan.adapter.BaseItemProvider;
import com.hs.feed.model.entity.BCNews;

import app.events.ThemeColors;
import app.resources3.ResourceIds.LayoutIds;
import app.resources3.ResourceIds.ViewIds;

public class ClickRefreshItemProvider extends BaseItemProvider<BCNews, BaseViewHolder> {

    @Override
    public int viewType() {
        return 4;
    }

    @Override
    public int layout() {
        return LayoutIds.feed_item_click_refresh;
    }

    @Override
    public void convert(BaseViewHolder helper, BCNews bcNews, int position) {
        helper.itemView.setBackgroundColor(ThemeColors.pageBackground);
        helper.setText(ViewIds.tv_normal_refresh, bcNews.title)
                .setTextColor(ViewIds.tv_normal_refresh, ThemeColors.linkColor);
    }
}
