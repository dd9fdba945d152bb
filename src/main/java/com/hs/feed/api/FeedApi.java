package com.hs.feed.api;

import android.content.Context;
import android.view.View;

import com.hs.feed.model.entity.BCNews;

import app.events.ActivityStack;

/**
 * Facade with no logic of its own: channel calls go to ChannelApi and every news, ad and activity
 * call goes to BcNewsApi.
 */
public class FeedApi {
    public static final String TAG = "FeedApi";
    public BcNewsApi bcNewsApi;
    public ChannelApi channelApi;

    /**
     * Both delegates are created eagerly, so each FeedApi instance owns its own ChannelApi and
     * BcNewsApi.
     */
    public FeedApi() {
        channelApi = new ChannelApi();
        bcNewsApi = new BcNewsApi();
    }

    /**
     * 栏目数据加载
     * * 1.通过 ChannelListener.onGetChannelLocal() 获取本地缓存栏目数据
     * * 2.通过 ChannelListener.onGetChannelNet() 获取云端更新栏目数据
     *
     * @param channelListener 栏目数据回调
     */
    public void getChannels(ChannelListener channelListener) {
        channelApi.getChannels(channelListener);
    }

    /**
     * 获取本地 BCNews 数据
     *
     * @param channelId        channelId
     * @param newsLocalListener newsLocalListener:加载本地缓存BCNews数据回调
     */
    public void getLocalBcNewsList(String channelId, int limit, BcLocalNewsListener newsLocalListener) {
        bcNewsApi.getLocalNewsList(channelId, limit, newsLocalListener);
    }

    /**
     * 获取远程 BCNews 数据
     *
     * @param channelId         channelId 频道id
     * @param trigger           trigger 触发方式
     * @param bcRemoteNewsListener 从云端加载BC数据回调
     */
    public void getRemoteBcNewsList(String channelId, String trigger, int limit, BcRemoteNewsListener bcRemoteNewsListener) {
        bcNewsApi.getRemoteBCNewsList(channelId, trigger, limit, bcRemoteNewsListener);
    }

    /**
     * 获取远程 BCNews 数据
     *
     * @param bcRemoteNewsListener 从云端加载BC数据回调
     */
    public void getRemoteHotBcNewsList(int limit, BcRemoteNewsListener bcRemoteNewsListener) {
        // The hot list always uses the trigger "pull"; unlike getRemoteBcNewsList, callers cannot
        // choose the trigger here.
        bcNewsApi.getRemoteHotBCNewsList(limit, "pull", bcRemoteNewsListener);
    }

    /**
     * 启动资讯详情Activity
     *
     * @param activity       activity
     * @param bcNews         要启动的资讯
     * @param channelCode    栏目唯一标识
     * @param position       列表中当前item的位置
     * @param requestCode    请求码
     */
    public void startNewsActivity(Context activity, BCNews bcNews, String channelCode, int position, int requestCode) {
        // requestCode is passed through unchanged; NewsPresenter calls this with the application
        // context and -1.
        bcNewsApi.startDetailNewsActivity(activity, bcNews, channelCode, position, requestCode);
    }

    /**
     * 启动不感兴趣Activity
     * @param context   context
     * @param bcNews        adNews
     * @param channelCode   channelCode
     * @param position         postion
     */
    public void startDislikeActivity(Context context, int newsCount, BCNews bcNews, String channelCode, int position) {
        bcNewsApi.startDislikeActivity(context, newsCount, bcNews, channelCode, position);
    }

    /**
     * BC广告启动原生详情Activity
     *
     * @param bcNews      bcNews
     * @param view_parent 广告点击组件
     */
    public void startAdActivity(BCNews bcNews, View view_parent, int viewWidth, int viewHeigth, int rx, int ry) {
        bcNewsApi.startDetailAdActivity(bcNews, view_parent, viewWidth, viewHeigth,rx, ry);
    }

    /**
     * 启动 FeedListActivity
     *
     * @param fromActivity 不同入口
     * @param isSelectChannel  打开首页是否默认选中特定栏目
     */
    public void startFeedListActivity(Context context, int fromActivity, boolean isSelectChannel) {
        bcNewsApi.startFeedListActivity(context, fromActivity, isSelectChannel);
    }

    /**
     * 清除 FeedActivity
     */
    public void clearFeedActivitys() {
        // Acts on the shared ActivityStack holder instance, not on anything owned by this FeedApi,
        // so it does the same from any instance.
        ActivityStack.ActivityStackHolder.instance.finishAll();
    }

}
