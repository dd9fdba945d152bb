/*
 * Loads news items for a channel into a NewsView, from the local cache or from the network, and
 * opens an item's detail page. Each source has a flag that is set when its request starts and
 * cleared in a finally block of each callback, so the flag drops back even if the view throws. A
 * local load can ask the view to start a network refresh through postRefresh. A successful network
 * load also schedules a background clear of the cached URL data. Every callback checks the view
 * for null, so results that arrive after clearView are ignored.
 */
package com.hs.feed.presenter;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.hs.feed.api.BcLocalNewsListener;
import com.hs.feed.api.BcRemoteNewsListener;
import com.hs.feed.loader.BcFeed;
import com.hs.feed.model.entity.BCNews;
import com.hs.feed.presenter.view.NewsView;
import com.hs.feed.utils.SLog;
import com.hs.feed.utils.Threadable;
import com.hs.feed.utils.WebViewUrlDataUtil;

import app.events.AppGlobals;
import app.events.EventHelper;
import app.kit.events.NetworkUtils;
import app.events.ThreadManager;
import app.kit.mvp.BasePresenter;
import app.resources3.ResourceIds;

import java.util.List;

public class NewsPresenter extends BasePresenter<NewsView<BCNews>> {
    /**
     * True from the start of loadRemoteNews until its success or error callback has run; read
     * through isRemoteLoading.
     */
    public boolean remoteLoading = false;
    /**
     * Guards loadLocalNews: while true, another local load is skipped.
     */
    public boolean localLoading = false;

    public String userAgent;

    public boolean isRemoteLoading() {
        return remoteLoading;
    }

    public NewsPresenter(NewsView<BCNews> view) {
        super(view);
        // A WebView is built on the application context only to read its default user agent
        // string.
        WebView webView = new WebView(AppGlobals.getAppContext());
        WebSettings webSeting = webView.getSettings();
        userAgent = webSeting.getUserAgentString();
    }

    /**
     * 打开资讯详情
     *
     * @param bcNews
     * @param channelId
     * @param position
     */
    public void openNews(BCNews bcNews, String channelId, int position) {
        // Starts the detail page from the application context, with -1 as the request code.
        BcFeed.getFeedApi().startNewsActivity(AppGlobals.getAppContext(), bcNews, channelId, position, -1);
    }

    @Override
    public void clearView() {
        view = null;

    }

    /**
     * 下拉刷新，从网络上加载栏目数据
     *
     * @param channelCode 栏目代码
     * @param trigger     触发方式
     * @param pageSize    请求资讯数量
     */
    public void loadRemoteNews(String channelCode, String trigger, int pageSize) {
        // Set before the request so isRemoteLoading reports true while the request is pending.
        remoteLoading = true;
        //配置数据初始化准备
        EventHelper.EventHelperHolder.instance.dispatchInitConf();
        BcFeed.getFeedApi().getRemoteBcNewsList(channelCode, trigger, pageSize, new BcRemoteNewsListener() {

            @Override
            public void onGetNewsListNet(List<BCNews> newsList, final int responseCount,
                                         int channelUnReadNum, final String code, String trigger) {
                try {
                    if (view != null) {
                        // The tip text is the rec_tips string resource formatted with
                        // responseCount as its only argument.
                        view.onGetNewsListSuccess(newsList, responseCount, channelUnReadNum,
                                String.format(AppGlobals.getString(ResourceIds.StringIds.rec_tips), responseCount),
                                trigger);
                    }
                    clearUrlCache(newsList);
                } finally {
                    remoteLoading = false;
                }
            }

            @Override
            public void onError(String code, String msg) {
                try {
                    if (view != null) {
                        view.onError(code, msg);
                    }
                } finally {
                    remoteLoading = false;
                }
            }
        });
    }


    /**
     * 从本地加载栏目数据
     *
     * @param channelCode 栏目代码
     */
    public void loadLocalNews(String channelCode, final boolean isGetFromNet) {

        // A call made before an earlier local load has called back is logged and ignored, so the
        // later call's isGetFromNet has no effect.
        if (localLoading) {
            SLog.i("loadData " + "isLoading true" + ", channelCode:" + channelCode + " isGetFromNet:" + isGetFromNet);
            return;
        }
        localLoading = true;
        // Passes 50 as the limit on cached items.
        BcFeed.getFeedApi().getLocalBcNewsList(channelCode, 50, new BcLocalNewsListener() {

            @Override
            public void onError(String code, String msg) {
                try {
                    if (view != null) {
                        // The error message is replaced with "init", so the view gets the code but
                        // not msg.
                        view.onError(code, "init");
                    }
                } finally {
                    localLoading = false;
                }
            }

            @Override
            public void onGetNewsListLocal(List<BCNews> newsList, int responseCount, int channelUnReadNum, String code, String trigger) {
                try {
                    if (newsList != null && newsList.size() > 0) {
                        if (view != null) {
                            //正常获取本地数据
                            SLog.d("getLastNewsRecord  bcNews = " + newsList.size() + " isGetFromNet： " + isGetFromNet + " trigger： " + trigger + " channelCode：" + channelCode);
                            // Cached items are shown with responseCount -1, unread count 0, no tip
                            // text and trigger "init".
                            view.onGetNewsListSuccess(newsList, -1, 0, null, "init");
                            // A network refresh follows only when the device is connected and the
                            // caller asked for one; with isGetFromNet false the cached list stays
                            // as shown.
                            if (NetworkUtils.isConnected(AppGlobals.getAppContext()) && isGetFromNet && view != null) {
                                view.postRefresh(channelCode, "init");
                            }
                        }
                    } else {
                        //没有获取本地数据
                        if (view != null) {
                            // With no cached items, a refresh is requested whatever the network
                            // state or isGetFromNet is.
                            view.postRefresh(channelCode, "init");
                        }
                    }
                } finally {
                    localLoading = false;
                }
            }
        });


    }

    /**
     * 清除url缓存
     */
    private void clearUrlCache(final List<BCNews> mItems) {
        // A null or empty result leaves the cached URL data alone.
        if (mItems != null && mItems.size() > 0) {
            ThreadManager.getNormalExecutor().submit(new Threadable("loadUrlCache", false) {
                @Override
                public void doFire() {
                    // Runs on the normal executor, away from the callback's thread.
                    WebViewUrlDataUtil.clearSP();
                }
            });
        }
    }

}
