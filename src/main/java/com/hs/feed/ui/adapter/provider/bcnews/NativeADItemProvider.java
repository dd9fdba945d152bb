/*
 * Binds a native ad row (view type 9) by placing an ad view from NativeADHelper inside the
 * layout's ad_container. The base convert sends NativeAD items straight to setData, so only this
 * binding applies. The container's current first child is offered back to the helper for reuse,
 * and the container's children are swapped only when the helper returns a different view.
 */
package com.hs.feed.ui.adapter.provider.bcnews;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hs.feed.model.entity.BCNews;
import com.hs.feed.model.entity.NativeAD;
import com.hs.feed.utils.NativeADHelper;

import app.resources3.ResourceIds.LayoutIds;
import app.resources3.ResourceIds.ViewIds;

/**
 * A module item.
 * The bcnews type value for one column in adapter, such as 1,2,3..
 */
public class NativeADItemProvider extends BaseBCNewsItemProvider {

    public static final String TAG = "ViewADItemProvider";

    public NativeADItemProvider(String channelCode) {
        super(channelCode);
    }

    @Override
    public int viewType() {
        return 9;
    }

    @Override
    public int layout() {
        return LayoutIds.feed_item_native_ad;
    }

    @Override
    public void setData(BaseViewHolder helper, BCNews bcNews) {
        showNativeAD(helper, bcNews);
    }

    private void showNativeAD(BaseViewHolder helper, BCNews bcNews) {
        // The cast requires a NativeAD item; any other BCNews throws ClassCastException here.
        NativeAD ad = (NativeAD) bcNews;
        // 获取广告view
        ViewGroup container = (ViewGroup) helper.getView(ViewIds.ad_container);
        // The existing child, or null for a fresh row, is passed to the helper so it can reuse it.
        View adView = container.getChildAt(0);
        View view = NativeADHelper.get().getViewFromAd(ad, NativeAD.AD_TYPE.LIST, adView);
        // A null view leaves the container untouched, so a recycled row keeps whatever ad view it
        // already held.
        if (view != null) {
            boolean sameView = (view == adView);
            // Children are replaced only when the helper returned a new view. Re-adding a view
            // that is already the child would be redundant work.
            if (!sameView) {
                container.removeAllViews();
                container.addView(view);
            }
            NativeADHelper.get().updateNativeItem(view, ad, helper);
        }
    }

}
