package com.hs.feed.presenter.view;

import com.bms.utils.Channel;

import java.util.List;

/**
 * 栏目加载结果接口
 */

public interface  ChannelView {

    /**
     * 栏目数据加载成功事件响应
     *
     * @param channelVOBeans 栏目结果集
     * @param isFromNet     栏目结果集是否来自网络
     */
    public void onInitChannelSuccess(List<Channel> topChannelVOBeans, List<Channel> channelVOBeans, boolean isFromNet);
}
