package com.hs.feed.presenter.view;

import java.util.List;

/**
 * 新闻列表respone接口
 * @param <T>
 */

public interface NewsView<T> {
    /**
     * 请求刷新新闻列表
     *
     * @param channelCode          频道id
     * @param trigger              刷新触发机制
     */
    public void postRefresh(String channelCode, String trigger);

    /**
     * 新闻信息列表加载成功事件响应
     *
     * @param list          新闻结果集
     * @param responseCount 响应更新条数
     * @param totalCount    栏目未读数量
     */
    public void onGetNewsListSuccess(List<T> list, int responseCount, int totalCount, String tips, String trigger);

    /**
     * 新闻信息列表加载失败事件响应
     *
     * @param code      错误码
     * @param message   错误消息
     */
    public void onError(String code, String message);
}
