/*
 * Serves news feed content to callers and opens the detail, ad, dislike and feed list screens.
 * Each loading method runs its work on a ThreadManager executor, then posts the outcome through
 * AppGlobals.getMainHandler() to the caller's listener. The two channel loaders also store the
 * delivered list in MemUtils.curentNews under the channel code. setClick later reads that cache
 * when a normal news detail opens, marks the clicked item and rewrites the channel's saved records
 * through NewsRecordHelper. The detail and dislike openers report the action, then either start an
 * activity or, when MemUtils.isOnlyActivty() holds, post a fragment-replacement event instead.
 */
package com.hs.feed.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.hs.feed.constants.Constant;
import com.hs.feed.model.entity.BCNews;
import com.hs.feed.model.entity.EntityCache;
import com.hs.feed.model.entity.NativeAD;
import com.hs.feed.model.entity.NewsRecordEntry;
import com.hs.feed.remote.StreamLoader;
import com.hs.feed.ui.FeedListActivity;
import com.hs.feed.ui.activity.DislikeActivity;
import com.hs.feed.ui.activity.WebViewDetailActivity;
import com.hs.feed.utils.BCNewsReportHelper;
import com.hs.feed.utils.ListUtils;
import com.hs.feed.utils.MemUtils;
import com.hs.feed.utils.NativeADHelper;
import com.hs.feed.utils.NewsRecordHelper;
import com.hs.feed.utils.SLog;
import com.hs.feed.utils.Threadable;

import app.events.AppGlobals;
import app.events.EventHelper;
import app.events.FeedConfig;
import app.events.NetworkUtils2;
import app.events.ThreadManager;
import app.resources3.ResourceIds.StringIds;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 外部获取FEED新闻内容接口
 */

public class BcNewsApi {
    public static final String TAG = "BcNewsApi";

    /**
     * Removes entries from newsList in place and returns the same list object, so callers may
     * ignore the return value. Ads survive only while the channel's stored request time is within
     * 900000 ms (15 minutes) of now. Any throwable is logged and swallowed, so a failure part way
     * leaves only the removals made so far.
     */
    private List<BCNews> filterOutAdNews(List<BCNews> newsList, String channel) {
        try {
            // With no stored time the default is the current time, so the difference is zero and
            // ads are kept.
            long feedRequestTime = FeedConfig.getLong(channel, System.currentTimeMillis());
            /*请求时间在15分钟内，广告才保留*/
            boolean isNewFeed = Math.abs(System.currentTimeMillis() - feedRequestTime) <= 900000;
            if (!ListUtils.isEmpty(newsList)) {
                Iterator<BCNews> iterator = newsList.iterator();
                while (iterator.hasNext()) {
                    BCNews entity = iterator.next();
                    // && binds tighter than ||, so an entry goes when it is an ad and the feed is
                    // stale, or when it has neither ad_id nor item_id. Example: stored time 20
                    // minutes ago gives 1200000 > 900000, so every entry with an ad_id is dropped,
                    // while plain news with an item_id stays.
                    if (!TextUtils.isEmpty(entity.ad_id) && !isNewFeed || TextUtils.isEmpty(entity.ad_id) && TextUtils.isEmpty(entity.item_id)) {
                        SLog.i("filterOutAdNews remove, ad_id: " + entity.ad_id + " itemId: " + entity.item_id);
                        iterator.remove();
                    }
                }
            }
        } catch (Throwable e) {
            SLog.e(TAG, "filterOutAdNews", e);
        }
        return newsList;
    }

    /**
     * 设置点击状态
     */
    private void setClick(BCNews clickBcNews, String channelName) {
        // Nothing is written back when the channel has no cached list in MemUtils.
        try {
            List<BCNews> news = MemUtils.getCurNews(channelName);
            if (null == news || news.size() <= 0) {
                return;
            }
            for (final BCNews bcNews : news) {
                if (bcNews == null) {
                    continue;
                }
                if (null == bcNews.item_id) {
                    continue;
                }
                // Only the first entry whose item_id matches is marked. A null item_id on the
                // clicked item matches nothing, but the list is still rewritten below.
                if (bcNews.item_id.equals(clickBcNews.item_id)) {
                    bcNews.is_click = true;
                    break;
                }
            }
            // The whole list is put back and the saved records are deleted before saving, so
            // storage ends with exactly this list, including the new is_click flag.
            MemUtils.curentNews.put(channelName, news);
            NewsRecordHelper.deleteALL(channelName);
            NewsRecordHelper.save(channelName, news);
        } catch (Throwable e) {
            SLog.e("setClick channel:" + channelName,e);
        }
    }

    //--------------------------------------业务方接口-------------------------------------------
    // 本地缓存内容获取
    public void getLocalNewsList(final String channelCode, final int requestNum, final BcLocalNewsListener bcNewsListener) {
        // Reads the last saved record for the channel on the core executor and trims it to at most
        // requestNum entries on the main handler. Listener calls always carry "init" as the
        // trigger and null as the from value.
        ThreadManager.getCoreExecutor().submit(new Threadable("getLocalNewsList", false) {
            @Override
            public void doFire() {
                SLog.i("getLocalNewsList  loadData ", new StringBuilder().append(" init").append("  channelCode:").append(channelCode).toString());
                try {
                    final String loadType = "init";
                    // Records older than the last one are pruned first, so the lookup below
                    // returns the newest and only record.
                    NewsRecordHelper.deleteALLBeyondLastNewsRecord(channelCode);
                    NewsRecordEntry newsRecordEntry = NewsRecordHelper.getLastNewsRecord(channelCode);
                    // With no record, an empty entry is used, so the flow continues with an empty
                    // list rather than failing.
                    if (newsRecordEntry == null) {
                        newsRecordEntry = new NewsRecordEntry();
                    }
                    List<BCNews> newsList = NewsRecordHelper.getValideBcNewsList(AppGlobals.getAppContext(),channelCode, NewsRecordHelper.convertToBCNewsList(newsRecordEntry.getNewsList()));
                    // The returned list is ignored because filterOutAdNews removes entries from
                    // newsList itself. The native ads are inserted only after that filtering step.
                    filterOutAdNews(newsList, channelCode);
                    NativeADHelper.get().insertNadInNews(newsList, channelCode,false);
                    final List<BCNews> mainNewsList = newsList;
                    final String newsCount = "init";
                    // Only failures before this post reach the catch below. The posted block runs
                    // later on the main handler, outside that try.
                    AppGlobals.getMainHandler().post(new Threadable("getLocalNewsList",false) {
                        @Override
                        public void doFire() {
                            SLog.i("getLocalNewsList",new StringBuilder().append("onNext,trigger ").append(loadType).append(" channelCode:").append(channelCode).toString());
                            if (mainNewsList != null && mainNewsList.size() > 0) {
                                SLog.d(new StringBuilder().append("getLocalNewsList  bcNews = ").append(mainNewsList.size()).toString());
                                List<BCNews> tempList = new ArrayList<>();
                                int newsCountNum = 0;
                                int nadCount = 0;
                                // Example with requestNum 3 and entries A, B, C, D, none titled
                                // with the last-refresh marker: A, B and C are copied, the count
                                // reaches 3 and the loop stops. If B carried the marker title, A
                                // and B are copied but the count stays at 1.
                                for (BCNews bcNews : mainNewsList) {
                                    tempList.add(bcNews);
                                    // Only non-NativeAD entries with an ad_id count as ads. They
                                    // are also registered in EntityCache, so later ad clicks find
                                    // the same wrapper.
                                    if (!(bcNews instanceof NativeAD)) {
                                        if (!TextUtils.isEmpty(bcNews.ad_id)) {
                                            EntityCache.getInstance().getOrCreate(bcNews);
                                            nadCount++;
                                        }
                                    }
                                    //最后一条
                                    String lastTitle = AppGlobals.getString(StringIds.last_refresh);
                                    // The marker entry is added to tempList before this check, so
                                    // it is delivered but not counted.
                                    if (lastTitle.equals(bcNews.title)) {
                                        break;
                                    }
                                    newsCountNum++;
                                    if (newsCountNum >= requestNum) {
                                        break;
                                    }
                                }
                                // The cache gets its own copy, so a listener changing tempList
                                // does not change MemUtils.curentNews.
                                List<BCNews> cur = new ArrayList<>(tempList);
                                MemUtils.curentNews.put(channelCode, cur);
                                //返回新闻
                                bcNewsListener.onGetNewsListLocal(tempList, newsCountNum, nadCount, null, newsCount);
                            } else {
                                // Reached with a null or empty list. The cache is left unchanged.
                                bcNewsListener.onGetNewsListLocal(mainNewsList, 0, 0, null, newsCount);
                            }
                        }
                    });
                } catch (final Throwable e) {
                    // Besides the listener, the failure is also sent through reportAction, with
                    // the channel and exception message.
                    if (bcNewsListener != null) {
                        bcNewsListener.onError(e.getMessage(), "init");
                    }
                    BCNewsReportHelper.getInstance().reportAction(
                            "35", e.getLocalizedMessage(), "",
                            MemUtils.getExp_ids(),"", channelCode, 0, "", "");
                }
            }
        });
    }

    /**
     * Fetches a channel page through StreamLoader on the data executor. Unlike the local path,
     * requestNum goes only to the loader: the whole response is delivered and cached without
     * trimming.
     */
    public void getRemoteBCNewsList(final String channelCode, final String trigger, final int requestNum, final BcRemoteNewsListener bcNewsListener) {
        ThreadManager.getDataExecutor().submit(new Threadable("getRemoteBCNewsList", false) {
            @Override
            public void doFire() {
                StreamLoader streamLoader = new StreamLoader(AppGlobals.getAppContext());
                try {
                    final List response = streamLoader.loadStream(channelCode, trigger, requestNum);
                    AppGlobals.getMainHandler().post(new Threadable("BcNewsApi callback",false) {
                        @Override
                        public void doFire() {
                            if (response != null && response.size() > 0) {
                                int newsCountInt = 0;
                                int nadCount = 0;
                                // Counting stops at the first entry whose title equals the
                                // last-refresh marker, but response itself is delivered and cached
                                // in full.
                                for (Object nw : response) {
                                    BCNews bcNews = (BCNews) nw;
                                    if(!(bcNews instanceof NativeAD)) {
                                        if (!TextUtils.isEmpty(bcNews.ad_id)) {
                                            EntityCache.getInstance().getOrCreate(bcNews);
                                            nadCount++;
                                        }
                                    }
                                    String lastTitle = AppGlobals.getString(StringIds.last_refresh);
                                    if(lastTitle.equals(bcNews.title)) {
                                        break;
                                    }
                                    newsCountInt++;
                                }
                                // The first element is read twice below. This branch runs only
                                // when the response has at least one element, so get(0) is in
                                // range.
                                List<BCNews> cur = new ArrayList<>(response);
                                MemUtils.curentNews.put(channelCode, cur);
                                //返回新闻
                                if (bcNewsListener != null) {
                                    // The rec_tips format string is filled with the counted
                                    // entries and passed as the listener's from argument.
                                    String newsCount = String.format(AppGlobals.getString(StringIds.rec_tips), newsCountInt);
                                    bcNewsListener.onGetNewsListNet(response, newsCountInt, nadCount, newsCount, trigger);
                                }
                                BCNewsReportHelper.getInstance().reportRefresh(response, (BCNews) response.get(0), channelCode, trigger, newsCountInt, nadCount);
                                /*记录刷新时间间隔和展示频率*/
                                BCNews head = (BCNews) response.get(0);
                                if (head != null) {
                                    MemUtils.putRefreshInterval(head.refresh_interval);
                                    MemUtils.putShowRate(head.show_rate);
                                }
                            } else {
                                // An empty or null response is reported and turned into the
                                // no_news_now message. The cache keeps its previous list.
                                BCNewsReportHelper.getInstance().reportAction(
                                        "35", "no data", "", MemUtils.getExp_ids(),"",
                                        channelCode, 0, "", "");
                                if (bcNewsListener != null) {
                                    bcNewsListener.onError(AppGlobals.getString(StringIds.no_news_now), trigger);
                                }
                            }
                        }
                    });
                } catch (final Exception throwable) {
                    SLog.e(TAG, throwable);
                    AppGlobals.getMainHandler().post(new Threadable("BcNewsApi exp callback",false) {
                        @Override
                        public void doFire() {
                            // The message is chosen in this order: no network gives
                            // net_unavailable_detail. Otherwise, a trigger that
                            // Constant.isLoadMore rejects gives net_get_data_error, and a
                            // load-more trigger gives brvah_load_failed.
                            if (!NetworkUtils2.isNetworkAvailable(AppGlobals.getAppContext())) {
                                if (bcNewsListener != null) {
                                    bcNewsListener.onError(AppGlobals.getString(StringIds.net_unavailable_detail), trigger);
                                }
                            } else {
                                if (!Constant.isLoadMore(trigger)) {
                                    if (bcNewsListener != null) {
                                        bcNewsListener.onError(AppGlobals.getString(StringIds.net_get_data_error), trigger);
                                    }
                                } else {
                                    if (bcNewsListener != null) {
                                        bcNewsListener.onError(AppGlobals.getString(StringIds.brvah_load_failed), trigger);
                                    }
                                }
                            }
                            BCNewsReportHelper.getInstance().reportAction(
                                    "35",
                                    throwable != null ? throwable.getLocalizedMessage() : "",
                                    "", MemUtils.getExp_ids(),"", channelCode, 0, "", "");
                        }
                    });
                }
            }
        });
    }


    /**
     * Loads the hot list through loadHot with the fixed channel "all". Compared with
     * getRemoteBCNewsList, it skips the EntityCache registration, the marker stop, the MemUtils
     * cache, refresh reporting and error reporting.
     */
    public void getRemoteHotBCNewsList(final int requestNum, final String trigger, final BcRemoteNewsListener bcNewsListener) {
        ThreadManager.getDataExecutor().submit(new Threadable("getRemoteHotBCNewsList", false) {
            @Override
            public void doFire() {
                StreamLoader streamLoader = new StreamLoader(AppGlobals.getAppContext());
                try {
                    final List response = streamLoader.loadHot("all", trigger,requestNum);
                    AppGlobals.getMainHandler().post(new Threadable("BcNewsApi callback",false) {
                        @Override
                        public void doFire() {
                            if (response != null && response.size() > 0) {
                                int newsCountInt = 0;
                                int nadCount = 0;
                                // Every entry is counted, ads included, so newsCountInt always
                                // equals response.size().
                                for (Object nw : response) {
                                    BCNews bcNews = (BCNews) nw;
                                    if (!TextUtils.isEmpty(bcNews.ad_id)) {
                                        nadCount++;
                                    }
                                    newsCountInt++;
                                }
                                if (bcNewsListener != null) {
                                    String newsCount = String.format(AppGlobals.getString(StringIds.rec_tips), newsCountInt);
                                    bcNewsListener.onGetNewsListNet(response, newsCountInt, nadCount, newsCount, trigger);
                                }
                            } else {
                                if (bcNewsListener != null) {
                                    bcNewsListener.onError(AppGlobals.getString(StringIds.no_news_now), trigger);
                                }
                            }
                        }
                    });
                } catch (final Exception e) {
                    SLog.e("getRemoteHotBCNewsList exception",e);
                    // Only the network state picks the message here. There is no load-more
                    // distinction as in the channel loader.
                    AppGlobals.getMainHandler().post(new Threadable("BcNewsApi exp callback",false) {
                        @Override
                        public void doFire() {
                            if (!NetworkUtils2.isNetworkAvailable(AppGlobals.getAppContext())) {
                                if (bcNewsListener != null) {
                                    bcNewsListener.onError(AppGlobals.getString(StringIds.net_unavailable_detail), trigger);
                                }
                            } else {
                                if (bcNewsListener != null) {
                                    bcNewsListener.onError(AppGlobals.getString(StringIds.brvah_load_failed), trigger);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    private void mockStick(List<BCNews> response) {
    }

    /**
     * 打开广告content页面
     */
    public void startDetailAdActivity(final BCNews bcNews, View view, int x, int y, int w, int h) {
        // Only entries with an ad_id are handled. The click goes to the entry's EntityCache
        // wrapper, which is created if none exists, with a null first argument and the view
        // bounds.
        if (bcNews == null || TextUtils.isEmpty(bcNews.ad_id)) {
            SLog.e("bcNews error " + bcNews);
            return;
        }
        //广告加载逻辑
        EntityCache.getInstance().getOrCreate(bcNews).handleAdClick(null, view, x, y, w, h);
    }

    /**
     * 打开优选新闻activity展示详情页面
     */
    public void startDetailHotNewsActivity(Context context, BCNews bcNews) {
        try {
            // article_url, item_id and req_id must all be non-empty. Otherwise the method returns
            // without reporting.
            if (bcNews == null || TextUtils.isEmpty(bcNews.article_url)
                    || TextUtils.isEmpty(bcNews.item_id)
                    || TextUtils.isEmpty(bcNews.req_id)) {
                SLog.e("startDetailHotNewsActivity param error");
                return;
            }
            BCNewsReportHelper.getInstance().reportHotNewsClick(bcNews);
            Intent intent = new Intent(AppGlobals.getAppContext(), WebViewDetailActivity.class);
            intent.putExtra("url", bcNews.article_url);
            intent.putExtra("title", bcNews.title);
            intent.putExtra("req_id", bcNews.req_id);
            intent.putExtra("item_id", bcNews.item_id);
            // The channel is fixed to "all", the same as in getRemoteHotBCNewsList, and the
            // position is always 0.
            intent.putExtra("channel", "all");
            intent.putExtra("exp_ids", bcNews.exp_ids);
            intent.putExtra("bid", bcNews.bid);
            intent.putExtra("share_url", bcNews.share_url);
            intent.putExtra("from", "HotDetail");
            intent.putExtra("position", 0);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable e) {
            SLog.e("startDetailHotNewsActivity", e);
        }
    }

    /**
     * 打开普通新闻详情页面
     */
    public void startDetailNewsActivity(Context context, BCNews bcNews, String channelName, int position,int flag) {
        try {
            // Same field checks as the hot-news opener, plus a required channel name. The click is
            // reported before navigating.
            if (bcNews == null || TextUtils.isEmpty(bcNews.article_url)
                    || TextUtils.isEmpty(bcNews.item_id)
                    || TextUtils.isEmpty(bcNews.req_id)
                    || TextUtils.isEmpty(channelName)) {
                SLog.e("startDetailActivity param error");
                return;
            }

            BCNewsReportHelper.getInstance().reportClick(bcNews, channelName);

            Intent intent = new Intent(AppGlobals.getAppContext(), WebViewDetailActivity.class);
            intent.putExtra("url", bcNews.article_url);
            intent.putExtra("title", bcNews.title);
            intent.putExtra("req_id", bcNews.req_id);
            intent.putExtra("item_id", bcNews.item_id);
            intent.putExtra("channel", channelName);
            intent.putExtra("exp_ids", bcNews.exp_ids);
            intent.putExtra("bid", bcNews.bid);
            intent.putExtra("share_url", bcNews.share_url);
            intent.putExtra("detailSource", bcNews.detailSource);
            intent.putExtra("detailStyle", bcNews.detailStyle);
            intent.putExtra("position", position);
            // A flag of -1 means the default SINGLE_TOP | NEW_TASK. Any other value replaces the
            // flags entirely.
            if (flag != -1) {
                intent.setFlags(flag);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // In single-activity mode the intent is posted as a fragment replacement with code 1,
            // rather than started. Either way, setClick then marks the item, but only if no
            // earlier step threw.
            if (MemUtils.isOnlyActivty()) {
                intent.putExtra("from", "FeedListActivity");
                EventHelper.EventHelperHolder.instance.postReplaceFragment(1, intent);
            } else {
                intent.putExtra("from", "NormalDetail");
                context.startActivity(intent);
            }

            //设置状态
            setClick(bcNews, channelName);
        } catch (Throwable e) {
            SLog.e("startDetailActivity",e);
        }
    }

    /**
     * 打开不喜欢activity
     */
    public void startDislikeActivity(Context context, int position, BCNews bcNews, String channelName,int flag) {
        // The dislike click is reported first. Any throwable after that, including one from a null
        // bcNews, is logged here and nothing opens.
        try {
            BCNewsReportHelper.getInstance().reportActivePv("click_dislike", channelName, null);
            Intent intent = new Intent(context, DislikeActivity.class);
            intent.putExtra("filter_words", (Serializable) bcNews.filter_words);
            intent.putExtra("req_id", (Serializable) bcNews.req_id);
            intent.putExtra("item_id", (Serializable) bcNews.item_id);
            intent.putExtra("position", (int) position);
            intent.putExtra("exp_id", (Serializable) bcNews.exp_ids);
            intent.putExtra("channel", (Serializable) channelName);
            if (flag != -1) {
                intent.setFlags(flag);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // Single-activity mode posts replacement code 4 instead of starting DislikeActivity.
            if (MemUtils.isOnlyActivty()) {
                EventHelper.EventHelperHolder.instance.postReplaceFragment(4, intent);
            } else {
                context.startActivity(intent);
            }
        } catch (Throwable e) {
            SLog.e("startDislikeActivity bcNews error " + bcNews,e);
        }
    }

    /**
     * The isOnlyActivty argument travels to FeedListActivity as the "onlyActivity" extra. A flag
     * of -1 selects the default SINGLE_TOP | NEW_TASK flags.
     */
    public void startFeedListActivity(Context context, int flag, boolean isOnlyActivty) {
        try {
            Intent intent = new Intent(context, FeedListActivity.class);
            if (flag != -1) {
                intent.setFlags(flag);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("onlyActivity", isOnlyActivty);
            context.startActivity(intent);
        } catch (Throwable e) {
            SLog.e("startFeedListActivity",e);
        }
    }

}
