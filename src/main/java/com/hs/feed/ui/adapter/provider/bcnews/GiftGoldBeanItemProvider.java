/*
 * Binds a gold-bean reward row (view type 10) by handing the layout's ad_container to GiftHelper,
 * which fills it. The base convert sends GoldBean items straight to setData, so no title, time or
 * tag binding happens first.
 */
package com.hs.feed.ui.adapter.provider.bcnews;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hs.feed.model.entity.BCNews;
import com.hs.feed.utils.GiftHelper;

import app.resources3.ResourceIds.LayoutIds;
import app.resources3.ResourceIds.ViewIds;

/**
 * A module item.
 * The bcnews type value for one column in adapter, such as 1,2,3..
 */
public class GiftGoldBeanItemProvider extends BaseBCNewsItemProvider {

    public static final String TAG = "ViewADItemProvider";

    public GiftGoldBeanItemProvider(String channelCode) {
        super(channelCode);
    }

    @Override
    public int viewType() {
        return 10;
    }

    @Override
    public int layout() {
        return LayoutIds.feed_item_native_ad;
    }

    @Override
    public void setData(BaseViewHolder helper, BCNews contentItem) {
        // The cast requires the item to be a GiftHelper.GoldBean; any other BCNews routed to this
        // view type throws ClassCastException.
        GiftHelper.GoldBean item = (GiftHelper.GoldBean) contentItem;
        ViewGroup container = (ViewGroup) helper.getView(ViewIds.ad_container);
        GiftHelper.get().updateGoldbeanItem(container, item);
    }

}
