package com.bc.loader.listener;

import android.view.View;

import com.bc.loader.opensdk.BCNativeAdInfo;

/**
 * 自渲染类型广告交互回调接口
 */
public interface NativeAdInteractionListener {

    /**
     *
     * @param view 被点击的view
     * @param info 广告信息类
     */
    void onAdClicked(View view, BCNativeAdInfo info);

    /**
     * 广告创意被点击
     * @param view 被点击的view
     * @param info 广告信息类
     */
    void onAdCreativeClick(View view, BCNativeAdInfo info);

    /**
     *
     * @param info 广告信息类
     * @param shownCount
     */
    void onAdShow(BCNativeAdInfo info, boolean shownCount);
}
