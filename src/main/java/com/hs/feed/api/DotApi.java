/*
 * Thin public facade over the BCNewsReportHelper singleton. Each method forwards one user event,
 * such as a show, a tab change, a slide or a retry, with no checks of its own. reportShowNotValid
 * always passes false as the helper's third argument. reportTabChange sends action "12" with the
 * shared experiment ids from MemUtils and a zero value. The slide events carry a PvEvent and an
 * empty channel, while the retry events carry a channel and a null PvEvent.
 */
package com.hs.feed.api;

import com.hs.feed.model.entity.BCNews;
import com.hs.feed.ui.PvEvent;
import com.hs.feed.utils.BCNewsReportHelper;
import com.hs.feed.utils.MemUtils;

/**
 * 埋点上报api，操作
 */

public class DotApi {
    /**
     * 对外提供开放api
     */
    public void setFeedEventListener(OnFeedEventListener feedEventListener) {
        // The listener is stored in the shared singleton, so it replaces any listener set earlier
        // through any DotApi instance.
        BCNewsReportHelper.getInstance().setFeedEventListener(feedEventListener);
    }

    //显示上报
    public void reportShowValid(BCNews news, String channelName) {
        BCNewsReportHelper.getInstance().reportShowValid(news, channelName);
    }

    //不显示上报
    public void reportShowNotValid(BCNews news, String channelName) {
        BCNewsReportHelper.getInstance().reportShowNotValid(news, channelName, false);
    }

    //热点上报
    public void reportHotShowValid(BCNews news) {
        BCNewsReportHelper.getInstance().reportHotShowValid(news);
    }

    //广告上报
    public void reportAdShowValid(BCNews news, String channelName) {
        BCNewsReportHelper.getInstance().reportAdShowValid(news, channelName);
    }

    //tab 选择上报
    public void reportActPvTabSelected(String channelName) {
        BCNewsReportHelper.getInstance().onTabSelected(channelName);
    }

    //tab 再选择上报
    public void reportActPvTabReselected(String channelName) {
        BCNewsReportHelper.getInstance().onTabReselected(channelName);
    }

    //tab切换上报
    public void reportTabChange(String channelName) {
        BCNewsReportHelper.getInstance().reportAction("12", "",
                "", MemUtils.getExp_ids(),"", channelName, (long) 0, "", "");
    }

    //内容滑动上报
    public void reportActPvSlideContent(PvEvent pvEvent) {
        BCNewsReportHelper.getInstance().reportActivePv("slide_content", "", pvEvent);
    }

    //tab滑动上报
    public void reportActPvSlideTab(PvEvent pvEvent) {
        BCNewsReportHelper.getInstance().reportActivePv("slide_tab", "", pvEvent);
    }

    //重试上报
    public void reportActPvRetryAsde(String channelName) {
        BCNewsReportHelper.getInstance().reportActivePv("retry_asde", channelName, null);
    }

    //重试上报
    public void reportActPvRetryAsne(String channelName) {
        BCNewsReportHelper.getInstance().reportActivePv("retry_asne", channelName, null);
    }
}
