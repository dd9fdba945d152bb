package com.hs.feed.api;

import android.app.Activity;

import com.hs.feed.ui.PvEvent;

/**
 * 事件监听器
 * 用于数据上报
 */
public interface OnFeedEventListener {
    /**
     * 详情页 停留时长
     *
     * @param pageType         类型
     * @param channelCode      栏目代码
     * @param newId            新闻ID
     * @param contentUrl       新闻URL
     * @param title            列表title
     * @param trigger          新闻页触发位置
     * @param stayTime         停留时长
     */
    public void onDetailStayTime(String pageType, String channelCode,
                                 String newId, String contentUrl, String title, String trigger, long stayTime);

    /**
     * onNewsShow and onNewsClick take channelCode first, while the ad callbacks below take
     * pageType first and newsId before channelCode, so positional string arguments are easy to
     * swap.
     */
    public void onNewsShow(String channelCode, String newsId, String title,
                           String contentUrl, String contentType, String trigger);

    public void onNewsClick(String channelCode, String newsId, String title,
                            String contentUrl, String contentType, String trigger);

    public void onAdShow( String pageType, String newsId,
                          String channelCode, String title, String destUrl, String trigger);

    public void onAdClick( String pageType, String newsId,
                           String channelCode, String title, String destUrl, String trigger);

    /**
     * pageType here is a PvEvent, not a String as in the other callbacks.
     */
    public void onActivePv(String connectType, String registerResp, String eventName, PvEvent pageType, String channelCode);

    public void onQuitInfoDetailPage(boolean isExitApp, String pageType, String inType);

    public void onEnterInfoDetailPage( Activity activity, boolean isPushReport, String contentUrl, String inType);

    /**
     * top and oldTop are passed raw; the listener compares them against limitedOffset and
     * screenHeight itself.
     */
    public void onScrollChanged(boolean isPic, String channelCode, String newsId, int top, int oldTop, int limitedOffset, int screenHeight);

    public void onTabSelected(String from, String channelCode);

    public void onTabReselected(String from, String channelCode);

    /**
     * 刷新事件
     *
     * @param from        刷新类型
     * @param mode        刷新位置
     * @param push_id     新闻ID
     * @param update_cnt  刷新得到的新闻条数
     * @param invoke_time 刷新时间
     */
    void onRefresh( String from, String mode, String push_id, int update_cnt, int invoke_time);
}
