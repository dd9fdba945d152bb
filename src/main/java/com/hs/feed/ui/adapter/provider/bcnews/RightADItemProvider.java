/*
 * Binds a right-image ad row (view type 8) on top of the base news binding. setData gets the
 * item's NewsNativeAd from EntityCache and fills the optional button, the source line and the
 * image. The image's bottom margin depends on whether the button is shown. It then registers the
 * whole row and the button with the ad SDK, with a listener that only logs, and for action type 2
 * ads it attaches a download listener.
 */
package com.hs.feed.ui.adapter.provider.bcnews;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bc.loader.listener.AdDownloadListener;
import com.bc.loader.listener.NativeAdInteractionListener;
import com.bc.loader.opensdk.BCNativeAdInfo;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hs.feed.model.entity.BCNews;
import com.hs.feed.model.entity.EntityCache;
import com.hs.feed.model.entity.NewsNativeAd;
import com.hs.feed.utils.SLog;

import com.bc.imageloader.ImageLoader;
import app.events.DisplayUtils;
import app.events.ThemeColors;
import app.resources3.ResourceIds.LayoutIds;
import app.resources3.ResourceIds.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class RightADItemProvider extends BaseBCNewsItemProvider {

    public static final String TAG = "RightADItemProvider";

    public RightADItemProvider(String channelCode) {
        super(channelCode);
    }

    @Override
    public int viewType() {
        return 8;
    }

    @Override
    public int layout() {
        return LayoutIds.feed_item_ad_news;
    }

    @Override
    public void setData(BaseViewHolder helper, BCNews contentItem) {
        // Gets the NewsNativeAd for this item from the EntityCache singleton. Everything below
        // that concerns the ad reads from it.
        final NewsNativeAd nativeAd = EntityCache.getInstance().getOrCreate(contentItem);
        // The image's bottom margin is set in both branches because holders are recycled. A row
        // that once showed the button would otherwise keep the 7dp margin after rebinding to an ad
        // without one.
        if (!TextUtils.isEmpty(nativeAd.getBtnText())) {
            helper.setGone(ViewIds.button, true);
            helper.setText(ViewIds.button, nativeAd.getBtnText());
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) helper.getView(ViewIds.iv_img).getLayoutParams();
            // DisplayUtils converts 7dp to pixels for the current screen density. The image's
            // params must be RelativeLayout.LayoutParams, so the image must sit directly in a
            // RelativeLayout.
            layoutParams.bottomMargin = DisplayUtils.dipToPx(7.0F);
        } else {
            // setVisible(false) makes the button INVISIBLE rather than GONE, and the margin drops
            // to 0.
            helper.setVisible(ViewIds.button, false);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) helper.getView(ViewIds.iv_img).getLayoutParams();
            layoutParams.bottomMargin = 0;
        }
        // Overwrites the author text from the base convert with the ad's source.
        helper.setText(ViewIds.tv_author, contentItem.source);
        helper.setTextColor(ViewIds.tv_author, ThemeColors.hintColor);

        // Loads the ad's image URL; a null getImage() would throw before registration.
        ImageLoader.load(nativeAd.getImage().getUrl(), (ImageView) helper.getView(ViewIds.iv_img));

        View view = helper.itemView;
        SLog.d(TAG, "NativeAd nativeAdInfo = " + nativeAd);
        // The full row is the interaction view and only the button is the click view. Both lists
        // go to registerViewForInteraction.
        List<View> interactionViewList = new ArrayList<>();
        interactionViewList.add(view);
        List<View> clickViewList = new ArrayList<>();
        View clickview = helper.getView(ViewIds.button);
        clickViewList.add(clickview);
        // itemView is used as the container, so the layout's root must be a ViewGroup.
        ViewGroup container = (ViewGroup) view;
        NativeAdInteractionListener adInteractionListener = new NativeAdInteractionListener() {

            @Override
            public void onAdClicked(View view, BCNativeAdInfo bcNativeAdInfo) {
                SLog.d(TAG, "NativeAd onAdClicked bcNativeAdInfo = " + bcNativeAdInfo);
            }

            @Override
            public void onAdCreativeClick(View view, BCNativeAdInfo bcNativeAdInfo) {
                SLog.d(TAG, "NativeAd onAdClicked onAdCreativeClick = " + bcNativeAdInfo + ",getActionType:" + bcNativeAdInfo.getActionType());
            }

            @Override
            public void onAdShow(BCNativeAdInfo bcNativeAdInfo, boolean isDownHost) {
                SLog.d(TAG, "NativeAd onAdShow ");
            }

        };
        // Runs on every bind, so each recycled row is registered for the ad it currently displays.
        nativeAd.registerViewForInteraction
                (container,
                    interactionViewList,
                    clickViewList,
                    adInteractionListener);
        // The ad is passed as a BCNativeAdInfo, so NewsNativeAd must extend or implement that
        // type.
        registerDownloadListener(nativeAd);
    }


    /**
     * Returns without doing anything for a null ad. The download listener is attached only for
     * action type 2.
     */
    private void registerDownloadListener(BCNativeAdInfo nativeAd) {
        if (nativeAd != null) {
            // action type 2: download ad
            if(nativeAd.getActionType()==2) {
                nativeAd.setDownloadListener(new AdDownloadListener() {
                    @Override
                    public void onDownloadStart() {

                    }

                    @Override
                    public void onDownloadPause() {

                    }

                    @Override
                    public void onDownloadProgress(int percent) {

                    }

                    @Override
                    public void onDownloadFailed(String msg) {

                    }

                    @Override
                    public void onDownloadComplete() {

                    }

                    @Override
                    public void onInstalled() {

                    }


                });
            }
        }
    }
}
