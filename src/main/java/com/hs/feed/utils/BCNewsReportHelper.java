/*
 * Turns feed UI events (tab changes, item and ad shows and clicks, detail page entry and exit,
 * refreshes, swipes, read rates, dislikes) into numbered events sent through EventReporter, Ea
 * reports through EaReporter, and notices to an optional OnFeedEventListener. Each public on… and
 * report… method queues its work on ThreadManager's backup executor, and every listener notice is
 * queued again on the callback executor, so the listener hears about an event later than the
 * reporting code runs. Per-item show and click state is kept as NewsReport records, read from
 * reportHashMap first and NewsReportDb second, and that state is what suppresses repeat show
 * reports for the same item. clearDbCache and clearMemoryCache prune that state.
 */
package com.hs.feed.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.hs.feed.api.OnFeedEventListener;
import com.hs.feed.db.NewsReportDb;
import com.hs.feed.model.entity.BCNews;
import com.hs.feed.model.entity.EntityCache;
import com.hs.feed.model.entity.NativeAD;
import com.hs.feed.model.entity.NewsReport;
import com.hs.feed.ui.PvEvent;

import app.text.TextBuilder;
import app.events.AppGlobals;
import app.events.DisplayUtils;
import app.events.EventHelper;
import app.events.ThreadManager;
import com.lornelio.browser.R;

import java.util.HashMap;
import java.util.List;

/**
 * Process-wide singleton: the private constructor and Holder leave getInstance as the only way to
 * reach it, so all fields are shared by every caller.
 */
public class BCNewsReportHelper {
    private BCNewsReportHelper() {
    }

    /**
     * Holder is initialized by the JVM on the first call here, so the instance is created lazily
     * and exactly once.
     */
    public static BCNewsReportHelper getInstance() {
        return BCNewsReportHelper.Holder.instance;
    }

    /**
     * Log prefix for parameter errors and for suppressed repeat reports; TAG_BIZ_DOT extends it
     * for the logs of reports that are actually sent.
     */
    public static final String TAG_BC_REPORT = "[bc_report]";
    public static final String TAG_BIZ_DOT = "[bc_report][biz_dot]";
    // 缓存NewsReport
    public HashMap<String, NewsReport> reportHashMap = new HashMap<>();

    private static class Holder {
        public static BCNewsReportHelper instance = new BCNewsReportHelper();
    }

    /**
     * Sends the numbered events used throughout this class, such as "0", "1", "7", "28" and "32".
     */
    public EventReporter eventReporter = new EventReporter();
    /**
     * Receives the Ea ad and dftt news reports: list counts via reportEaIn, and show or click
     * details from the callback methods.
     */
    public EaReporter mEaReporter = new EaReporter();
    // 在外面监听  onAdShow onAdClick
    public OnFeedEventListener mOnFeedEventListener;

    /**
     * Only drops the in-memory map; records already written through NewsReportDb stay, so the next
     * getNewsReport or getAdReport for a key reloads and re-caches them.
     */
    public void clearMemoryCache() {
        if (reportHashMap != null) {
            reportHashMap.clear();
        }
    }

    /**
     * Runs on the caller's thread, unlike the report methods. For the channel it deletes each
     * stored row whose item or ad no longer appears in newsList; any Throwable is logged, not
     * thrown.
     */
    public void clearDbCache(final String channelCode, final List<BCNews> newsList) {
        try {
            // A null or empty list returns at once and nothing is deleted; otherwise every stored
            // row would count as stale.
            if (newsList == null || newsList.size() <= 0) {
                return;
            }
            // Only the rows that selectNotReportList returns for this channel are candidates;
            // anything else in the database is left alone.
            List<NewsReport> reportList = NewsReportDb.Holder.instance.selectNotReportList(channelCode);
            if (reportList != null && reportList.size() > 0) {
                for (NewsReport receive : reportList) {
                    // A row survives if any news in the list matches it, by item_id or by ad_id,
                    // each only when that id on the news is non-empty. Example: a row with itemId
                    // "42" is kept while the list holds a news with item_id "42", and deleted once
                    // that news is gone.
                    boolean isDelete = true;
                    for (BCNews news : newsList) {
                        if ((!TextUtils.isEmpty(news.item_id) && news.item_id.equals(receive.itemId))
                                || (!TextUtils.isEmpty(news.ad_id) && news.ad_id.equals(receive.adId))) {
                            isDelete = false;
                            break;
                        }
                    }
                    if (isDelete) {
                        // Rows with an adId are deleted as ads, by channel, bid and adId, with an
                        // empty bid passed as "". The first flag of deleteListByIds is true here
                        // and false for news, the same split selectItem and insertItem use across
                        // this class.
                        if (!TextUtils.isEmpty(receive.adId)) { // 广告
                            SLog.i("clearDbCache " + receive.toString());
                            String bid = TextUtils.isEmpty(receive.bid) ? "" : receive.bid;
                            String adId = TextUtils.isEmpty(receive.adId) ? "" : receive.adId;
                            NewsReport report = new NewsReport();
                            report.channelCode = channelCode;
                            report.bid = bid;
                            report.adId = adId;
                            NewsReportDb.Holder.instance.deleteListByIds(report, true, true);
                        } else if (!TextUtils.isEmpty(receive.itemId)) { // 资讯
                            SLog.i("clearDbCache " + receive.toString());
                            NewsReport report = new NewsReport();
                            report.channelCode = channelCode;
                            report.bid = receive.bid;
                            report.itemId = receive.itemId;
                            NewsReportDb.Holder.instance.deleteListByIds(report, false, true);
                        } else {
                            SLog.e("clearDbCache error:" + receive.toString());
                        }
                    }
                }
            }
        } catch (Throwable e) {
            SLog.e("clearDbCache channelCode:" + channelCode, e);
        }
    }

    /**
     * Sends event "32" with action "select_chanel", then queues the listener's onTabSelected.
     */
    public void onTabSelected(final String channelCode) {
        // Every public on… and report… method wraps its work in a Threadable submitted to the
        // backup executor, so it returns at once and the event goes out later.
        ThreadManager.getBackupExecutor().submit(new Threadable("onTabSelected", false) {
            @Override
            public void doFire() {
                eventReporter.eventAction("32", channelCode, "select_chanel");
                callbackTabSelected(channelCode);
                TextBuilder.log(new StringBuilder().append(TAG_BIZ_DOT + "[EVENT_NEWS_PV] " + "onTabSelected channelCode:"), channelCode);
            }
        });
    }

    /**
     * Same as onTabSelected but with action "select_cur_chanel" and the listener's
     * onTabReselected.
     */
    public void onTabReselected(final String channelCode) {
        ThreadManager.getBackupExecutor().submit(new Threadable("onTabReselected", false) {
            @Override
            public void doFire() {
                eventReporter.eventAction("32", channelCode, "select_cur_chanel");
                callbackTabReSelected(channelCode);
                TextBuilder.log(new StringBuilder().append(TAG_BIZ_DOT + "[EVENT_NEWS_PV] " + "onTabReselected channelCode:"), channelCode);
            }
        });
    }

    /**
     * Only forwards the scroll positions to the listener, passing through both executors first; no
     * event is sent.
     */
    public void onScrollChanged(final boolean isAd, final String itemId, final String url, final int scrollX, final int scrollY,
                               final int oldScrollX, final int oldScrollY) {
        ThreadManager.getBackupExecutor().submit(new Threadable("onScrollChanged", false) {
            @Override
            public void doFire() {
                callbackScrollChanged(isAd, itemId, url, scrollX, scrollY, oldScrollX, oldScrollY);
            }
        });
    }

    /**
     * The listener call is queued on the callback executor before event "38" is sent, so nothing
     * orders the listener call against the event.
     */
    public void onEnterInfoDetailPage(final Activity activity, final boolean isAd, final String itemId, final String url, final String detailSource, final String from) {
        ThreadManager.getBackupExecutor().submit(new Threadable("onEnterInfoDetailPage", false) {
            @Override
            public void doFire() {
                callbackEnterInfoDetailPage(activity, isAd, itemId, url);
                eventReporter.eventAction("38", isAd, itemId, detailSource, from);
                TextBuilder.log(TextBuilder.newBuilder(TAG_BIZ_DOT + "[EVENT_ENTER_DETAIL] " +
                        "onEnterInfoDetailPage isAd:").append(isAd).append(" itemId：")
                        .append(itemId).append(" url:").append(url).append(" detaileSource: ")
                        .append(detailSource).append(" from: "), from);
            }
        });
    }

    /**
     * Mirror of onEnterInfoDetailPage with event "39" and the listener's onQuitInfoDetailPage.
     */
    public void onQuitInfoDetailPage(final boolean isAd, final String itemId, final String url, final String detailSource, final String from) {
        ThreadManager.getBackupExecutor().submit(new Threadable("onQuitInfoDetailPage", false) {
            @Override
            public void doFire() {
                callbackQuitInfoDetailPage(isAd, itemId, url);
                eventReporter.eventAction("39", isAd, itemId, detailSource, from);
                TextBuilder.log(TextBuilder.newBuilder(TAG_BIZ_DOT + "[EVENT_LEAVE_DETAIL] " +
                        "onEnterInfoDetailPage isAd:").append(isAd).append(" itemId：")
                        .append(itemId).append(" url:").append(url).append(" detaileSource: ")
                        .append(detailSource).append("from: "), from);
            }
        });
    }

    /**
     * Sends event "0" for a hot-list news via eventActionHot, always under the channel "all"; no
     * NewsReport is checked, so repeated calls report repeatedly.
     */
    public void reportHotShowValid(final BCNews news) {
        ThreadManager.getBackupExecutor().submit(new Threadable("reportHotNewsClick", false) {
            @Override
            public void doFire() {
                eventReporter.eventActionHot("0", news, "all");
                TextBuilder.log(new StringBuilder().append(TAG_BIZ_DOT + "[Show] " +
                        "INValid hot NEWS, " + "mChannelCode: " + "all" + "  itemId:").append(news.item_id).append(" title: "), news.title);
            }
        });
    }

    /**
     * Click counterpart: event "1" under channel "all", again without any NewsReport bookkeeping.
     */
    public void reportHotNewsClick(final BCNews news) {
        ThreadManager.getBackupExecutor().submit(new Threadable("reportHotNewsClick", false) {
            @Override
            public void doFire() {
                eventReporter.eventActionHot("1", news, "all");
                TextBuilder.log(new StringBuilder().append(TAG_BIZ_DOT + "[Show][Click] " +
                        "hot NEWS, " + " mChannelCode: " + "all" + "  itemId:").append(news.item_id).append(" title: "), news.title);
            }
        });
    }

    /**
     * Passes the download action straight to eventDownAction and logs it; no listener call and no
     * stored state.
     */
    public void reportDetailDownAction(final String event, final String item_id, final String req_id, final String exp_id, final String bid, final String mChannelCode,
                                       final String callerId,final String adid,final String articleId) {
        ThreadManager.getBackupExecutor().submit(new Threadable("reportAction", false) {
            @Override
            public void doFire() {
                eventReporter.eventDownAction(event, item_id, req_id, exp_id, bid, mChannelCode,callerId,adid,articleId);
                TextBuilder.log(TextBuilder.newBuilder("[bc_report][Action] " + "event:").append(event).append(" item_id:")
                        .append(item_id).append(" req_id:").append(req_id).append(" exp_id:").append(exp_id)
                        .append(" bid:").append(bid).append(" channel:").append(mChannelCode).append(" callerId:")
                        .append(callerId).append("adid：").append(adid).append(" articleId："), articleId);
            }
        });
    }

    /**
     * Plain passthrough of an event with duration and source fields; the caller picks the event
     * code.
     */
    public void reportAction(final String event, final String item_id, final String req_id, final String exp_id, final String bid, final String mChannelCode,
                             final long durationTime, final String detailSource, final String from) {
        ThreadManager.getBackupExecutor().submit(new Threadable("reportAction", false) {
            @Override
            public void doFire() {
                eventReporter.eventAction(event, item_id, req_id, exp_id, bid, mChannelCode, durationTime,
                        detailSource, from);
                TextBuilder.log(TextBuilder.newBuilder("[bc_report][Action] " + "event:").append(event).append(" item_id:")
                        .append(item_id).append(" req_id:").append(req_id).append(" exp_id:").append(exp_id)
                        .append(" bid:").append(bid).append(" channel:").append(mChannelCode).append(" durationTime:")
                        .append(durationTime).append(" detailSource: "), detailSource);
            }
        });
    }


    /**
     * Event "8" also notifies the listener's onDetailStayTime and logs under TAG_BIZ_DOT; every
     * event, "8" or not, is then sent through eventAction with exp_ids as its exp_id.
     */
    public void reportDuration(final String event, final String title, final String url, final String item_id, final String req_id,
                               final String exp_ids, final String bid, final String mChannelCode, final long durationTime,
                               final String detailSource, final String from) {
        ThreadManager.getBackupExecutor().submit(new Threadable("reportDuration", false) {
            @Override
            public void doFire() {
                if ("8".equals(event)) {
                    callbackDetailStayTime(title, url, item_id, req_id, mChannelCode, durationTime);
                    TextBuilder.log(TextBuilder.newBuilder(TAG_BIZ_DOT + "[Duration] " + "event:").append(event)
                            .append(" title: ").append(title).append(" url: ").append(url)
                            .append(" item_id:").append(item_id).append(" req_id:").append(req_id)
                            .append(" exp_ids:").append(exp_ids).append(" bid:").append(bid)
                            .append(" channel:").append(mChannelCode).append(" durationTime:").append(durationTime)
                            .append(" detailSource: ").append(detailSource).append(" from: "), from);
                } else {
                    TextBuilder.log(TextBuilder.newBuilder("[bc_report][Duration] " + "event:").append(event)
                            .append(" title: ").append(title).append(" url: ").append(url)
                            .append(" item_id:").append(item_id)
                            .append(" req_id:").append(req_id).append(" exp_ids:").append(exp_ids)
                            .append(" bid:").append(bid).append(" channel:").append(mChannelCode)
                            .append(" durationTime:").append(durationTime)
                            .append(" detailSource: ").append(detailSource).append(" from: "), from);
                }
                eventReporter.eventAction(event, item_id, req_id, exp_ids, bid, mChannelCode, durationTime,
                        detailSource, from);
            }
        });
    }


    /**
     * Looks up stored state for a news item: first reportHashMap under channelCode + bid + itemId,
     * then NewsReportDb, caching a database hit. Returns null for an empty channel or itemId, or
     * when nothing is stored. Example: channel "news", bid "b1", item "42" use the key "newsb142";
     * a null bid becomes the text "null" in the key through string concatenation.
     */
    private NewsReport getNewsReport(String channelCode, String bid, String itemId) {
        if (TextUtils.isEmpty(channelCode) || TextUtils.isEmpty(itemId)) {
            SLog.e(TextBuilder.joinToBuilder(TAG_BC_REPORT + "getNewsReport param error, channelCode:", channelCode
                    , " item_id: ", itemId, " bid:").append(bid).toString());
            return null;
        }

        NewsReport report = reportHashMap.get(channelCode + bid + itemId);
        if (report == null) {
            NewsReport reportParam = new NewsReport();
            reportParam.channelCode = channelCode;
            reportParam.itemId = itemId;
            reportParam.bid = bid;
            // The first flag is false for news lookups; getAdReport passes true.
            List<NewsReport> list = NewsReportDb.Holder.instance.selectItem(reportParam, false, true);
            if (list != null && list.size() > 0) {
                // When rows match, TextBuilder.getItem with the argument 1 decides which one is
                // used.
                report = (NewsReport) TextBuilder.getItem(list, 1);
            }
            // Only hits are cached, so an item with no stored row is queried from the database
            // again on each call.
            if (report != null) {
                reportHashMap.put(channelCode + bid + itemId, report);
            }
        }
        return report;
    }

    /**
     * Ad version of getNewsReport: the same cache-then-database lookup, keyed by channelCode + bid
     * + adId, returning null for an empty channel or adId.
     */
    private NewsReport getAdReport(String channelCode, String bid, String adId) {
        if (TextUtils.isEmpty(channelCode) || TextUtils.isEmpty(adId)) {
            SLog.e(TAG_BC_REPORT + "param error, channelCode:" + channelCode
                    + " adId: " + adId);
            return null;
        }
        NewsReport report = reportHashMap.get(channelCode + bid + adId);
        if (report == null) {
            NewsReport reportParam = new NewsReport();
            reportParam.channelCode = channelCode;
            reportParam.adId = adId;
            reportParam.bid = bid;
            List<NewsReport> list = NewsReportDb.Holder.instance.selectItem(reportParam, true, true);
            if (list != null && list.size() > 0) {
                report = (NewsReport) TextBuilder.getItem(list, 1);
            }
            if (report != null) {
                reportHashMap.put(channelCode + bid + adId, report);
            }
        }
        return report;
    }

    /**
     * Reports a news item as validly shown, at most once per stored record: nothing is sent when
     * the record already has isClick or isValid set.
     */
    public void reportShowValid(final BCNews news, final String mChannelCode) {
        ThreadManager.getBackupExecutor().submit(new Threadable("reportShowValid", false) {
            @Override
            public void doFire() {
                // The lookup uses news.bid and news.item_id, the same parts as the cache key
                // written at the end of this task.
                NewsReport report = getNewsReport(mChannelCode, news.bid, news.item_id);
                if (report != null && (report.isClick || report.isValid)) {
                    TextBuilder.log(TextBuilder.newBuilder(TAG_BC_REPORT + "[Show] " +
                            "Valid NEWS not report, "
                            + " mChannelCode:").append(mChannelCode).append(" itemId:").append(news.item_id)
                            .append(" has reported as isClick: ").append(report.isClick).append(" valid: ")
                            .append(report.isValid).append(" title: "), news.title);
                    return;
                }
                // No record: the show callback and event "0" are sent, and a new record is stored
                // whose last four constructor flags are true, true, false, true.
                if (report == null) {
                    callbackGNewsShow(news, news.title, news.article_url, news.item_id, news.req_id, mChannelCode);
                    eventReporter.eventAction("0", news, mChannelCode, 0, 0);
                    report = new NewsReport(news.req_id, news.item_id, mChannelCode, news.getBid(), news.getAdId()
                            , news.getAdAppId(), news.getAdAppKey()
                            , true, true, false, true);
                    NewsReportDb.Holder.instance.insertItem(report, false, true);
                    TextBuilder.log(new StringBuilder().append(TAG_BIZ_DOT + "[Show] " +
                            "Valid NEWS, " + " mChannelCode:").append(mChannelCode).append(" itemId:").append(news.item_id)
                            .append(" title: "), news.title);
                } else {
                    // A record here has neither isClick nor isValid; the show callback is sent
                    // only while isNewsShowCallback is false, and the flag is then set so it is
                    // not repeated.
                    if (!report.isNewsShowCallback) {
                        callbackGNewsShow(news, news.title, news.article_url, news.item_id, news.req_id, mChannelCode);
                        report.isNewsShowCallback = true;
                    }
                    // Event "0" is sent on each pass through this branch; the early return above
                    // is what prevents a second one.
                    eventReporter.eventAction("0", news, mChannelCode, 0, 0);
                    // Marking isValid makes later reportShowValid and reportShowNotValid calls for
                    // this item return early.
                    report.isValid = true;
                    NewsReportDb.Holder.instance.insertItem(report, false, true);
                    TextBuilder.log(new StringBuilder().append(TAG_BIZ_DOT + "[Show] " +
                            "Valid NEWS, " + " mChannelCode:").append(mChannelCode).append(" itemId:").append(news.item_id)
                            .append(" title: "), news.title);
                }
                // Both branches cache the record just written, so the next lookup for this item
                // skips the database.
                reportHashMap.put(mChannelCode + news.bid + news.item_id, report);
            }
        });
    }

    /**
     * Reports a click and makes sure the show side went out first: the click counts as active use
     * through reportActivePv, then show event "0" and the show callback are sent if the stored
     * record does not already account for them, then click event "1".
     */
    public void reportClick(final BCNews news, final String mChannelCode) {
        ThreadManager.getBackupExecutor().submit(new Threadable("reportClick", false) {
            @Override
            public void doFire() {
                reportActivePv("click", mChannelCode, null);
                callbackNewsClick(news, news.title, news.article_url, news.item_id, news.req_id, mChannelCode);
                NewsReport report = getNewsReport(mChannelCode, news.bid, news.item_id);
                // With no record neither the show event nor the show callback has gone out, so
                // both are sent before the click.
                if (report == null) {
                    eventReporter.eventAction("0", news, mChannelCode, 0, 0);
                    callbackGNewsShow(news, news.title, news.article_url, news.item_id, news.req_id, mChannelCode);
                } else {
                    if (!report.isValid) {
                        eventReporter.eventAction("0", news, mChannelCode, 0, 0);
                    }

                    if (!report.isNewsShowCallback) {
                        callbackGNewsShow(news, news.title, news.article_url, news.item_id, news.req_id, mChannelCode);
                    }
                }

                // The click event is sent on every call; there is no once-per-record check for
                // clicks.
                eventReporter.eventAction("1", news, mChannelCode, 0, 0);
                // The record is rebuilt rather than updated, with all four trailing flags true,
                // replacing whatever was cached or stored for the key.
                report = new NewsReport(news.req_id, news.item_id, mChannelCode, news.getBid(), news.getAdId()
                        , news.getAdAppId(), news.getAdAppKey()
                        , true, true, true, true);
                // isValid 必须置为 true   否则会触发 0事件
                NewsReportDb.Holder.instance.insertItem(report, false, true);
                reportHashMap.put(mChannelCode + news.bid + news.item_id, report);
                TextBuilder.log(new StringBuilder().append(TAG_BIZ_DOT + "[Show][Click] " +
                        "report, " + " mChannelCode:").append(mChannelCode).append(" itemId:").append(news.item_id)
                        .append(" title: "), news.title);
            }
        });
    }

    /**
     * Forwards a dislike with its filter word to eventDislike; no state or listener is involved.
     */
    public void reportDislike(final String type, final String item_id, final String req_id, final String exp_id, final String filter_word, final String channel) {
        ThreadManager.getBackupExecutor().submit(new Threadable("reportClick", false) {
            @Override
            public void doFire() {
                eventReporter.eventDislike(type, item_id, req_id, exp_id, filter_word, channel);
                TextBuilder.log(TextBuilder.newBuilder("[bc_report][Dislike] " + "type:").append(type).append(" item_id:")
                        .append(item_id).append(" req_id:").append(req_id).append(" filter_word:").append(filter_word)
                        .append(" channel:"), channel);
            }
        });
    }

    /**
     * Reports an ad as validly shown at most once per stored record, skipping when isClick or
     * isValid is already set. Both remaining branches call callbackAdShow, send event "28" and,
     * for anything that is not a NativeAD, call reportAdShow on the EntityCache entry for the
     * news.
     */
    public void reportAdShowValid(final BCNews news, final String mChannelCode) {
        ThreadManager.getBackupExecutor().submit(new Threadable("reportAdShowValid", false) {
            @Override
            public void doFire() {
                NewsReport report = getAdReport(mChannelCode, news.getBid(), news.getAdId());
                if (report != null && (report.isClick || report.isValid)) { //有效或者点击了不上报
                    TextBuilder.log(TextBuilder.newBuilder(TAG_BC_REPORT + "[Show] " +
                            "Valid AD not report, " + " mChannelCode:").append(mChannelCode).append(" ad_id:")
                            .append(news.getAdId()).append(" bid: ").append(news.getBid())
                            .append(" has reported as isClick: ").append(report.isClick).append(" valid: ")
                            .append(report.isValid).append(" title: "), news.title);
                    return;
                }
                // No record: the ad is reported and a new record is written with the ad flag true.
                if (report == null) {
                    callbackAdShow(news, news.title, news.article_url, news.ad_id, news.req_id, mChannelCode);
                    eventReporter.eventAction("28", news, mChannelCode, 0, 0);
                    // NativeAD instances skip the EntityCache show report; every other BCNews gets
                    // one.
                    if (!(news instanceof NativeAD)) {
                        EntityCache.getInstance().getOrCreate(news).reportAdShow();
                    }
                    report = new NewsReport(news.req_id, news.item_id, mChannelCode, news.getBid(), news.getAdId()
                            , news.getAdAppId(), news.getAdAppKey()
                            , true, true, false, true);
                    NewsReportDb.Holder.instance.insertItem(report, true, true);
                    TextBuilder.log(new StringBuilder().append(TAG_BIZ_DOT + "[Show] " +
                            "Valid AD report, " + "mChannelCode:").append(mChannelCode).append(" adId:").append(news.ad_id)
                            .append(" bid: ").append(news.getBid()).append(" title: "), news.title);
                } else {
                    callbackAdShow(news, news.title, news.article_url, news.ad_id, news.req_id, mChannelCode);
                    eventReporter.eventAction("28", news, mChannelCode, 0, 0);
                    if (!(news instanceof NativeAD)) {
                        EntityCache.getInstance().getOrCreate(news).reportAdShow();
                    }
                    // Setting isValid and caching the record makes later show reports for this ad
                    // return early.
                    report.isValid = true;
                    NewsReportDb.Holder.instance.insertItem(report, true, true);
                    reportHashMap.put(mChannelCode + news.bid + news.ad_id, report);
                    TextBuilder.log(new StringBuilder().append(TAG_BIZ_DOT + "[Show] " +
                            "Valid AD report, " + " mChannelCode:").append(mChannelCode).append(" adId:").append(news.ad_id)
                            .append(" bid: ").append(news.getBid()).append(" title: "), news.title);
                }
            }
        });
    }

    /**
     * Reports an ad click: active use via reportActivePv("click"), the listener's ad click, the ad
     * show (callback plus event "28") unless the record is already valid, then click event "27",
     * and finally a record with all four trailing flags true.
     */
    public void reportAdClick(final BCNews news, final String mChannelCode) {
        ThreadManager.getBackupExecutor().submit(new Threadable("reportAdClick", false) {
            @Override
            public void doFire() {
                reportActivePv("click", mChannelCode, null);
                callbackAdClick(news, news.title, news.article_url, news.ad_id, news.req_id, mChannelCode);
                NewsReport report = getAdReport(mChannelCode, news.getBid(), news.getAdId());
                // 已有效上报过的广告不再上报 onAdShow
                if (report == null || !report.isValid) {
                    callbackAdShow(news, news.title, news.article_url, news.ad_id, news.req_id, mChannelCode);
                    eventReporter.eventAction("28", news, mChannelCode, 0, 0);
                }
                eventReporter.eventAction("27", news, mChannelCode, 0, 0);
                // Both id arguments are filled with the ad id, and the record replaces the cached
                // entry under channel + bid + ad_id.
                report = new NewsReport(news.req_id, news.getAdId(), mChannelCode, news.getBid(), news.getAdId()
                        , news.getAdAppId(), news.getAdAppKey()
                        , true, true, true, true);
                NewsReportDb.Holder.instance.insertItem(report, true, true);
                reportHashMap.put(mChannelCode + news.bid + news.ad_id, report);
                TextBuilder.log(new StringBuilder().append(TAG_BIZ_DOT + "[Show][Click] " +
                        "report, " + "mChannelCode:").append(mChannelCode).append(" adId:").append(news.ad_id)
                        .append(" title: "), news.title);
            }
        });
    }

    /**
     * Records that a news item was shown without counting as valid, sending event "7" once per
     * record; nothing is sent when the record has isClick, isValid or isShow set. The show
     * callback is sent only when isInit is true.
     */
    public void reportShowNotValid(final BCNews news, final String mChannelCode, final boolean isInit) {
        ThreadManager.getBackupExecutor().submit(new Threadable("reportShowNotValid", false) {
            @Override
            public void doFire() {
                NewsReport report = getNewsReport(mChannelCode, news.bid, news.item_id);
                if (report != null && (report.isClick || report.isValid || report.isShow)) {
                    SLog.i(TAG_BC_REPORT + "[Show] " +
                            "INValid NEWS, " + "mChannelCode:" + mChannelCode + " itemId:" + news.item_id
                            + " not report as isClick: " + report.isClick + " valid: " + report.isValid
                            + " title: " + news.title + " init:" + isInit);
                    return;
                }
                // Ends up true only if the show callback was sent in this call, and is passed as
                // the record's last constructor flag.
                boolean isShowNativeAd = false;
                if (report == null) {
                    if (isInit) {
                        isShowNativeAd = true;
                        callbackGNewsShow(news, news.title, news.article_url, news.item_id, news.req_id, mChannelCode);
                    }
                    // Event "7" goes out whether or not isInit is set.
                    eventReporter.eventAction("7", news, mChannelCode, 0, 0);
                    report = new NewsReport(news.req_id, news.item_id, mChannelCode, news.getBid(), news.getAdId()
                            , news.getAdAppId(), news.getAdAppKey()
                            , false, true, false, isShowNativeAd);
                    NewsReportDb.Holder.instance.insertItem(report, false, true);
                    reportHashMap.put(mChannelCode + news.bid + news.item_id, report);
                    SLog.i(TAG_BIZ_DOT + "[Show] " +
                            "INValid NEWS, " + "mChannelCode:" + mChannelCode + " itemId:" + news.item_id
                            + " title: " + news.title + " init:" + isInit);
                } else {
                    // Without isInit the show callback is left for reportShowValid or reportClick,
                    // which send it while isNewsShowCallback is false.
                    if (isInit && !report.isNewsShowCallback) {
                        callbackGNewsShow(news, news.title, news.article_url, news.item_id, news.req_id, mChannelCode);
                        report.isNewsShowCallback = true;
                    }
                    eventReporter.eventAction("7", news, mChannelCode, 0, 0);
                    // Setting isShow makes later reportShowNotValid calls for this item return
                    // early.
                    report.isShow = true;
                    NewsReportDb.Holder.instance.insertItem(report, false, true);
                    reportHashMap.put(mChannelCode + news.bid + news.item_id, report);
                    SLog.i(TAG_BIZ_DOT + "[Show] " +
                            "INValid NEWS, " + "mChannelCode:" + mChannelCode + " itemId:" + news.item_id
                            + " title: " + news.title + " init:" + isInit);
                }

            }
        });
    }

    /**
     * Logs the refresh, notifies the listener, maps the trigger to an event code, then counts the
     * Ea content in newsList. Triggers other than "init", "resume" and "silent" also count as
     * active use through reportActivePv("refresh"). total and adSize reach both the listener and
     * the event unchanged.
     */
    public void reportRefresh(final List<BCNews> newsList, final BCNews bcNews, final String channelCode, final String trigger, final int total, final int adSize) {
        ThreadManager.getBackupExecutor().submit(new Threadable("reportRefresh", false) {
            @Override
            public void doFire() {
                SLog.i(TAG_BIZ_DOT + "[refresh], " + "channelCode:" + channelCode + " trigger:" + trigger +
                        " total: " + total + " adSize:" + adSize);
                callbackRefresh(channelCode, trigger, total, adSize);
                // Trigger to code: pull "9", load_more "10", init "19", click_cur_chanel "20",
                // click_refresh_btn "11", click_refresh_item "21", click_retry_net "26",
                // click_retry_data "22", click_chanel "23", resume "24", silent "25". A null
                // trigger fails every literal equals check and lands in the default.
                if ("pull".equals(trigger)) { //下拉刷新
                    reportActivePv("refresh", channelCode, null);
                    eventReporter.eventAction("9", bcNews, channelCode, total, adSize);
                } else if ("load_more".equals(trigger)) { //加载更多
                    reportActivePv("refresh", channelCode, null);
                    eventReporter.eventAction("10", bcNews, channelCode, total, adSize);
                } else if ("init".equals(trigger)) { //第一次加载
                    eventReporter.eventAction("19", bcNews, channelCode, total, adSize);
                } else if ("click_cur_chanel".equals(trigger)) { //点击重置频道
                    reportActivePv("refresh", channelCode, null);
                    eventReporter.eventAction("20", bcNews, channelCode, total, adSize);
                } else if ("click_refresh_btn".equals(trigger)) { //点击刷新按钮
                    reportActivePv("refresh", channelCode, null);
                    eventReporter.eventAction("11", bcNews, channelCode, total, adSize);
                } else if ("click_refresh_item".equals(trigger)) {
                    reportActivePv("refresh", channelCode, null);
                    eventReporter.eventAction("21", bcNews, channelCode, total, adSize);
                } else if ("click_retry_net".equals(trigger)) { //无网点击刷新
                    reportActivePv("refresh", channelCode, null);
                    eventReporter.eventAction("26", bcNews, channelCode, total, adSize);
                } else if ("click_retry_data".equals(trigger)) { //有网点击刷新
                    reportActivePv("refresh", channelCode, null);
                    eventReporter.eventAction("22", bcNews, channelCode, total, adSize);
                } else if ("click_chanel".equals(trigger)) { //点击切换频道
                    reportActivePv("refresh", channelCode, null);
                    eventReporter.eventAction("23", bcNews, channelCode, total, adSize);
                } else if ("resume".equals(trigger)) {
                    eventReporter.eventAction("24", bcNews, channelCode, total, adSize);
                } else if ("silent".equals(trigger)) { //静默刷新
                    eventReporter.eventAction("25", bcNews, channelCode, total, adSize);
                } else {
                    // Unknown triggers are still reported, under code "33", and logged with
                    // bcNews.req_id, so bcNews must be non-null on this path.
                    eventReporter.eventAction("33", bcNews, channelCode, total, adSize);
                    SLog.e("[refresh] " + "report,error trigger:" + trigger + bcNews.req_id + " title : " + bcNews.title);
                }

                reportEaIn(newsList);
            }
        });
    }

    /**
     * Scans newsList from the start and stops at the first entry whose title equals the
     * last_refresh string resource, so only items above that marker are counted. Ea ads and news
     * with detailSource "0" and contentSource "dftt" are counted separately, keeping the fields of
     * the last match of each kind, and one repAdIn or repNewsIn call is made for each count above
     * zero.
     */
    private void reportEaIn(List<BCNews> newsList) { // 列表页 浏览 dftt 资讯和广告时，需要上报ea
        if (newsList != null && newsList.size() > 0) {
            String lastNewsQid = "";
            String lastAdFlag = "";
            String lastAdAdName = "";
            String lastAdAdSourceId = "";
            String lastAdAdIcon = "";
            String lastAdUrl = "";
            int newsNum = 0;
            int adNum = 0;
            for (BCNews news : newsList) {
                // Null entries fail every test below and are skipped rather than ending the loop.
                if (news != null && AppGlobals.getString(R.string.last_refresh).equals(news.title)) {
                    break;
                }
                // An entry that is an Ea ad counts only as an ad, even if it would also pass the
                // news test.
                if (news != null && news.log_extra != null && news.log_extra.isEaAd()) {
                    adNum += 1;
                    lastAdUrl = news.log_extra.source.url;
                    lastAdAdName = news.log_extra.source.name;
                    lastAdAdSourceId = news.log_extra.source.id;
                    lastAdAdIcon = news.log_extra.source.icon;
                    // String plus int appends the digit, so lastAdFlag holds one character per ad
                    // in list order: ads whose source.extra is "1", "2", "1" give "101".
                    lastAdFlag = "1".equals(news.log_extra.source.extra) ? lastAdFlag + 1 : lastAdFlag + 0;
                } else if (news != null && "0".equals(news.detailSource) && "dftt".equals(news.contentSource)) {
                    newsNum++;
                    lastNewsQid = news.qid;
                }
            }

            // Counts of zero send nothing, so an empty list or one that starts with the marker
            // makes no Ea calls.
            if (adNum > 0) {
                mEaReporter.repAdIn(adNum, lastAdFlag, lastAdAdName, lastAdAdSourceId, lastAdAdIcon, lastAdUrl);
            }

            if (newsNum > 0) {
                mEaReporter.repNewsIn(newsNum, lastNewsQid);
            }
        }
    }

    /**
     * Passes the read-rate fields unfold, crate and prate through to eventWebPageReadRate
     * untouched and logs them.
     */
    public void reportWebPageReadRate(final String event, final String item_id, final String req_id, final String exp_id, final String bid, final String channel, final String unfold,
                                      final String crate, final String prate, final String detailSource, final String from) {
        ThreadManager.getBackupExecutor().submit(new Threadable("reportWebPageReadRate", false) {
            @Override
            public void doFire() {
                eventReporter.eventWebPageReadRate(event, item_id, req_id, exp_id, bid, channel, unfold, crate, prate,
                        detailSource, from);
                TextBuilder.log(TextBuilder.newBuilder("[bc_report][Action] " + "event:").append(event).append(" item_id:")
                        .append(item_id).append(" req_id:").append(req_id).append(" exp_id:").append(exp_id)
                        .append(" bid:").append(bid).append(" channel:").append(channel).append(" unfold:")
                        .append(unfold).append(" crate:").append(crate).append(" prate:").append(prate)
                        .append(" detailSource:").append(detailSource).append(" from: "), from);
            }
        });
    }


    /**
     * Reports active use under an action name. The first call while MemUtils.activePv is false
     * sets the flag and posts EventHelper's postActivePv; later calls skip that until the flag is
     * cleared. Only a "slide_content" action with a PvEvent is split into a swipe direction; every
     * other action goes to the listener with an empty slide and to event "32" under its own name.
     */
    public void reportActivePv(final String pvAction, final String channel, final PvEvent pvEvent) {
        ThreadManager.getBackupExecutor().submit(new Threadable("reportActivePv", false) {
            @Override
            public void doFire() {
                if (!MemUtils.activePv) {
                    MemUtils.activePv = true;
                    EventHelper.EventHelperHolder.instance.postActivePv();
                }
                if (pvEvent != null && "slide_content".equals(pvAction)) {
                    if (pvEvent != null) {
                        // Threshold for both swipe tests. The first test takes the swipe when the
                        // view-relative vertical move (upY - downY) is larger than the raw one,
                        // exceeds the threshold, and the raw vertical move stays under it; the
                        // direction is still decided from raw coordinates.
                        int slideOffset = DisplayUtils.dipToPx(20);
                        // 优先判断是否由上下滑动能取得有效值
                        if ((Math.abs(pvEvent.upY - pvEvent.downY) > Math.abs(pvEvent.rawupY - pvEvent.rawdownY)) && (Math.abs(pvEvent.upY - pvEvent.downY) > slideOffset && Math.abs(pvEvent.rawupY - pvEvent.rawdownY) < slideOffset)) {
                            // 判断上下滑动
                            if (Math.abs(pvEvent.rawupY - pvEvent.rawdownY) > Math.abs(pvEvent.rawupX - pvEvent.rawdownX)) {
                                // Vertical wins only when the raw vertical change is larger than
                                // the horizontal one; a negative raw change is up, anything else,
                                // zero included, is down.
                                if ((pvEvent.rawupY - pvEvent.rawdownY < 0)) { // 上滑
                                    TextBuilder.log(TextBuilder.newBuilder(TAG_BIZ_DOT + "[EVENT_NEWS_PV] " + "ACTIVE_PV_ACTION_SLIDE_CONTENT_UP" + " pvAction:").append(pvAction).append(" channel:").append(channel).append(" pvEvent:"), (pvEvent == null ? "" : pvEvent.toString()));
                                    callbackActivePv(pvAction, channel, pvEvent, "slide_content_up");
                                    eventReporter.eventAction("32", channel, "slide_content_up");
                                } else { // 下滑
                                    TextBuilder.log(TextBuilder.newBuilder(TAG_BIZ_DOT + "[EVENT_NEWS_PV] " + " ACTIVE_PV_ACTION_SLIDE_CONTENT_DOWN" + " pvAction:").append(pvAction).append(" channel:").append(channel).append(" pvEvent:"), (pvEvent == null ? "" : pvEvent.toString()));
                                    callbackActivePv(pvAction, channel, pvEvent, "slide_content_down");
                                    eventReporter.eventAction("32", channel, "slide_content_down");
                                }
                            } else { // 判断左右滑动
                                // For the app ids "gnyp" and "gnyp2", horizontal swipes end the
                                // task here with no listener call and no event; vertical swipes
                                // are unaffected.
                                if ("gnyp".equals(MemUtils.getAppId()) || "gnyp2".equals(MemUtils.getAppId())) {
                                    SLog.i(TAG_BIZ_DOT + "[EVENT_NEWS_PV] " + " ACTIVE_PV_ACTION_SLIDE_CONTENT_RIGHT" + " return pid:" + MemUtils.getAppId());
                                    return;
                                }
                                // A positive raw horizontal change is a right swipe; zero or
                                // negative is left.
                                if (pvEvent.rawupX - pvEvent.rawdownX > 0) { // 右划
                                    TextBuilder.log(TextBuilder.newBuilder(TAG_BIZ_DOT + "[EVENT_NEWS_PV] " + " ACTIVE_PV_ACTION_SLIDE_CONTENT_RIGHT" + " pvAction:").append(pvAction).append(" channel:").append(channel).append(" pvEvent:"), (pvEvent == null ? "" : pvEvent.toString()));
                                    callbackActivePv(pvAction, channel, pvEvent, "slide_content_right");
                                    eventReporter.eventAction("32", channel, "slide_content_right");
                                } else { // 左滑
                                    TextBuilder.log(TextBuilder.newBuilder(TAG_BIZ_DOT + "[EVENT_NEWS_PV] " + " ACTIVE_PV_ACTION_SLIDE_CONTENT_LEFT" + " pvAction:").append(pvAction).append(" channel:").append(channel).append(" pvEvent:"), (pvEvent == null ? "" : pvEvent.toString()));
                                    callbackActivePv(pvAction, channel, pvEvent, "slide_content_left");
                                    eventReporter.eventAction("32", channel, "slide_content_left");
                                }
                            }
                        } else if ((Math.abs(pvEvent.rawupY - pvEvent.rawdownY) >= slideOffset || Math.abs(pvEvent.rawupX - pvEvent.rawdownX) >= slideOffset)) {
                            // 判断上下滑动
                            if (Math.abs(pvEvent.rawupY - pvEvent.rawdownY) > Math.abs(pvEvent.rawupX - pvEvent.rawdownX)) {
                                // This branch is reached when the first test fails but either raw
                                // axis moved at least the threshold. Example with a 60 px
                                // threshold and equal view-relative and raw moves: raw 120 px up
                                // and 10 px right gives vertical, negative change, so
                                // slide_content_up; 30 px on both axes reaches neither branch.
                                if ((pvEvent.rawupY - pvEvent.rawdownY < 0)) { // 上滑
                                    TextBuilder.log(TextBuilder.newBuilder(TAG_BIZ_DOT + "[EVENT_NEWS_PV] " + " ACTIVE_PV_ACTION_SLIDE_CONTENT_UP" + " pvAction:").append(pvAction).append(" channel:").append(channel).append(" pvEvent:"), (pvEvent == null ? "" : pvEvent.toString()));
                                    callbackActivePv(pvAction, channel, pvEvent, "slide_content_up");
                                    eventReporter.eventAction("32", channel, "slide_content_up");
                                } else { // 下滑
                                    TextBuilder.log(TextBuilder.newBuilder(TAG_BIZ_DOT + "[EVENT_NEWS_PV] " + "ACTIVE_PV_ACTION_SLIDE_CONTENT_DOWN" + " pvAction:").append(pvAction).append(" channel:").append(channel).append(" pvEvent:"), (pvEvent == null ? "" : pvEvent.toString()));
                                    callbackActivePv(pvAction, channel, pvEvent, "slide_content_down");
                                    eventReporter.eventAction("32", channel, "slide_content_down");
                                }
                            } else { // 判断左右滑动
                                // Same app-id exit as in the first branch.
                                if ("gnyp".equals(MemUtils.getAppId()) || "gnyp2".equals(MemUtils.getAppId())) {
                                    SLog.i(TAG_BIZ_DOT + "[EVENT_NEWS_PV] " + " ACTIVE_PV_ACTION_SLIDE_CONTENT_RIGHT" + " return pid:" + MemUtils.getAppId());
                                    return;
                                }
                                if (pvEvent.rawupX - pvEvent.rawdownX > 0) { // 右划
                                    TextBuilder.log(TextBuilder.newBuilder(TAG_BIZ_DOT + "[EVENT_NEWS_PV] " + "ACTIVE_PV_ACTION_SLIDE_CONTENT_RIGHT" + " pvAction:").append(pvAction).append(" channel:").append(channel).append(" pvEvent:"), (pvEvent == null ? "" : pvEvent.toString()));
                                    callbackActivePv(pvAction, channel, pvEvent, "slide_content_right");
                                    eventReporter.eventAction("32", channel, "slide_content_right");
                                } else { // 左滑
                                    TextBuilder.log(TextBuilder.newBuilder(TAG_BIZ_DOT + "[EVENT_NEWS_PV] " + "ACTIVE_PV_ACTION_SLIDE_CONTENT_LEFT" + " pvAction:").append(pvAction).append(" channel:").append(channel).append(" pvEvent:"), (pvEvent == null ? "" : pvEvent.toString()));
                                    callbackActivePv(pvAction, channel, pvEvent, "slide_content_left");
                                    eventReporter.eventAction("32", channel, "slide_content_left");
                                }
                            }
                        } else {
                            // Too short for both tests: only logged, with no listener call and no
                            // event "32".
                            TextBuilder.log(TextBuilder.newBuilder(TAG_BIZ_DOT + "[EVENT_NEWS_PV] " + " error, pvAction:").append(pvAction).append(" channel:").append(channel).append(" pvEvent:"), (pvEvent == null ? "" : pvEvent.toString()));
                        }
                    } else {
                        TextBuilder.log(TextBuilder.newBuilder(TAG_BIZ_DOT + "[EVENT_NEWS_PV] " + "reportActivePv 1 pvAction:").append(pvAction).append(" channel:").append(channel).append(" pvEvent:"), (pvEvent == null ? "" : pvEvent.toString()));
                        callbackActivePv(pvAction, channel, pvEvent, "");
                        eventReporter.eventAction("32", channel, pvAction);
                    }
                } else {
                    TextBuilder.log(TextBuilder.newBuilder(TAG_BIZ_DOT + "[EVENT_NEWS_PV] " + "reportActivePv 2 pvAction:").append(pvAction).append(" channel:").append(channel).append(" pvEvent:"), (pvEvent == null ? "" : pvEvent.toString()));
                    callbackActivePv(pvAction, channel, pvEvent, "");
                    eventReporter.eventAction("32", channel, pvAction);
                }
            }
        });
    }

    /**
     * Replaces any previous listener; with null, listener notices stop, while events, stored state
     * and the Ea reports in the callback methods still run.
     */
    public void setFeedEventListener(OnFeedEventListener onFeedEventListener) {
        this.mOnFeedEventListener = onFeedEventListener;
    }

    /**
     * Queued on the callback executor. Tells the listener, then for Ea ads sends repAdClick, using
     * article_url as the share url or, when that is empty, the tag of log_extra's settings. Any
     * Throwable, one from the listener included, is logged and does not leave the task.
     */
    private void callbackAdClick(final BCNews news, final String title, final String url, final String itemId, final String reqId, final String channel) {
        ThreadManager.getCallbackExecutor().submit(new Threadable("callbackAdClick", false) {
            @Override
            public void doFire() {
                try {
                    if (mOnFeedEventListener != null) {
                        mOnFeedEventListener.onAdClick(title, url, itemId, reqId, channel, FeedMemCacheUtil.getChannel(channel));
                    }
                    // The Ea report runs even when no listener is set.
                    if (news != null && news.log_extra != null && news.log_extra.isEaAd()) {
                        String goShareUrl = news.article_url;
                        if (TextUtils.isEmpty(news.article_url) && news.log_extra.getSettings() != null) {
                            goShareUrl = news.log_extra.getSettings().tag;
                        }
                        mEaReporter.repAdClick(news.title, news.log_extra.source.extra, goShareUrl, news.log_extra.source.name, news.log_extra.source.id, news.log_extra.source.icon, news.log_extra.source.url);
                    }
                } catch (Throwable e) {
                    SLog.e("callbackAdClick", e);
                }
            }
        });
    }

    /**
     * Show counterpart of callbackAdClick, ending in repAdShow with the same share url fallback.
     */
    private void callbackAdShow(final BCNews news, final String title, final String url, final String itemId, final String reqId, final String channel) {
        ThreadManager.getCallbackExecutor().submit(new Threadable("callbackAdShow", false) {
            @Override
            public void doFire() {
                try {
                    if (mOnFeedEventListener != null) {
                        mOnFeedEventListener.onAdShow(title, url, itemId, reqId, channel, FeedMemCacheUtil.getChannel(channel));
                    }
                    if (news != null && news.log_extra != null && news.log_extra.isEaAd()) {
                        String goShareUrl = news.article_url;
                        if (TextUtils.isEmpty(news.article_url) && news.log_extra.getSettings() != null) {
                            goShareUrl = news.log_extra.getSettings().tag;
                        }
                        mEaReporter.repAdShow(news.title, news.log_extra.source.extra, goShareUrl, news.log_extra.source.name, news.log_extra.source.id, news.log_extra.source.icon, news.log_extra.source.url);
                    }
                } catch (Throwable e) {
                    SLog.e("callbackAdShow", e);
                }
            }
        });
    }

    /**
     * Sends event "34" from the callback executor, then tells the listener, then sends repNewsShow
     * for news with detailSource "0" and contentSource "dftt", the same test reportEaIn uses for
     * news.
     */
    private void callbackGNewsShow(final BCNews bcNews, final String title, final String url, final String itemId, final String reqId, final String channel) {
        ThreadManager.getCallbackExecutor().submit(new Threadable("callbackGNewsShow", false) {
            @Override
            public void doFire() {
                try {
                    // Event "34" is sent on every show callback, separately from the show event
                    // "0" that the callers send.
                    eventReporter.eventAction("34", bcNews, channel, 0, 0);
                    if (mOnFeedEventListener != null) {
                        mOnFeedEventListener.onNewsShow(title, url, itemId, reqId, channel, FeedMemCacheUtil.getChannel(channel));
                    }
                    if (bcNews != null && "0".equals(bcNews.detailSource) && "dftt".equals(bcNews.contentSource)) {
                        mEaReporter.repNewsShow(bcNews.title, bcNews.article_url, bcNews.qid);
                    }
                } catch (Throwable e) {
                    SLog.e("callbackItemClick", e);
                }
            }
        });
    }

    /**
     * Passes the Activity to the listener untouched; nothing else is reported here.
     */
    private void callbackEnterInfoDetailPage(final Activity activity, final boolean isAd, final String itemId, final String url) {
        ThreadManager.getCallbackExecutor().submit(new Threadable("callbackEnterInfoDetailPage", false) {
            @Override
            public void doFire() {
                try {
                    if (mOnFeedEventListener != null) {
                        mOnFeedEventListener.onEnterInfoDetailPage(activity, isAd, itemId, url);
                    }
                } catch (Throwable e) {
                    SLog.e("callbackEnterInfoDetailPage", e);
                }
            }
        });
    }

    private void callbackQuitInfoDetailPage(final boolean isAd, final String itemId, final String url) {
        ThreadManager.getCallbackExecutor().submit(new Threadable("callbackQuitInfoDetailPage", false) {
            @Override
            public void doFire() {
                try {
                    if (mOnFeedEventListener != null) {
                        mOnFeedEventListener.onQuitInfoDetailPage(isAd, itemId, url);
                    }
                } catch (Throwable e) {
                    SLog.e("callbackQuitInfoDetailPage", e);
                }
            }
        });
    }

    /**
     * Only reached for event "8" from reportDuration.
     */
    private void callbackDetailStayTime(final String title, final String url, final String itemId, final String reqId, final String channel, final long durationTime) {
        ThreadManager.getCallbackExecutor().submit(new Threadable("callbackDetailStayTime", false) {
            @Override
            public void doFire() {
                try {
                    if (mOnFeedEventListener != null) {
                        mOnFeedEventListener.onDetailStayTime(title, url, itemId, reqId, channel, FeedMemCacheUtil.getChannel(channel), durationTime);
                    }
                } catch (Throwable e) {
                    SLog.e("callbackDetailStayTime", e);
                }
            }
        });
    }

    /**
     * Listener click notice plus repNewsClick for dftt news with detailSource "0".
     */
    private void callbackNewsClick(final BCNews news, final String title, final String url, final String itemId, final String reqId, final String channel) {
        ThreadManager.getCallbackExecutor().submit(new Threadable("callbackNewsClick", false) {
            @Override
            public void doFire() {
                try {
                    if (mOnFeedEventListener != null) {
                        mOnFeedEventListener.onNewsClick(title, url, itemId, reqId, channel, FeedMemCacheUtil.getChannel(channel));
                    }
                    if (news != null && "0".equals(news.detailSource) && "dftt".equals(news.contentSource)) {
                        mEaReporter.repNewsClick(news.title, news.article_url, news.qid);
                    }
                } catch (Throwable e) {
                    SLog.e("callbackNewsClick", e);
                }
            }
        });
    }

    /**
     * The listener receives both the channel code and FeedMemCacheUtil.getChannel's value for it,
     * together with the trigger and both counts.
     */
    private void callbackRefresh(final String channelCode, final String trigger, final int total, final int adSize) {
        ThreadManager.getCallbackExecutor().submit(new Threadable("callbackRefresh", false) {
            @Override
            public void doFire() {
                try {
                    if (mOnFeedEventListener != null) {
                        mOnFeedEventListener.onRefresh(channelCode, FeedMemCacheUtil.getChannel(channelCode), trigger, total, adSize);
                    }
                } catch (Throwable e) {
                    SLog.e("callbackRefresh", e);
                }
            }
        });
    }

    /**
     * Listener-only notice; event "32" was already sent by onTabReselected.
     */
    private void callbackTabReSelected(final String channel) {
        ThreadManager.getCallbackExecutor().submit(new Threadable("callbackTabSelected", false) {
            @Override
            public void doFire() {
                try {
                    if (mOnFeedEventListener != null) {
                        mOnFeedEventListener.onTabReselected(channel, FeedMemCacheUtil.getChannel(channel));
                    }
                } catch (Throwable e) {
                    SLog.e("callbackTabSelected", e);
                }
            }
        });
    }

    /**
     * Listener-only notice; event "32" was already sent by onTabSelected.
     */
    private void callbackTabSelected(final String channel) {
        ThreadManager.getCallbackExecutor().submit(new Threadable("callbackTabSelected", false) {
            @Override
            public void doFire() {
                try {
                    if (mOnFeedEventListener != null) {
                        mOnFeedEventListener.onTabSelected(channel, FeedMemCacheUtil.getChannel(channel));
                    }
                } catch (Throwable e) {
                    SLog.e("callbackTabSelected", e);
                }
            }
        });
    }

    private void callbackScrollChanged(final boolean isAd, final String itemId, final String url, final int scrollX, final int scrollY,
                                       final int oldScrollX, final int oldScrollY) {
        ThreadManager.getCallbackExecutor().submit(new Threadable("callbackScrollChanged", false) {
            @Override
            public void doFire() {
                try {
                    if (mOnFeedEventListener != null) {
                        mOnFeedEventListener.onScrollChanged(isAd, itemId, url, scrollX, scrollY, oldScrollX, oldScrollY);
                    }
                } catch (Throwable e) {
                    SLog.e("callbackScrollChanged", e);
                }
            }
        });
    }

    /**
     * slide is the direction name chosen by reportActivePv, or empty when no direction was
     * classified.
     */
    private void callbackActivePv(final String pvAction, final String channel, final PvEvent pvEvent, final String slide) {
        ThreadManager.getCallbackExecutor().submit(new Threadable("callbackActivePv", false) {
            @Override
            public void doFire() {
                try {
                    if (mOnFeedEventListener != null) {
                        mOnFeedEventListener.onActivePv(pvAction, channel, FeedMemCacheUtil.getChannel(channel), pvEvent, slide);
                    }
                } catch (Throwable e) {
                    SLog.e("callbackActivePv", e);
                }
            }
        });
    }
}
