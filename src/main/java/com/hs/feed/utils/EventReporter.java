/*
 * Builds flat key/value maps describing feed, detail, ad and download events and sends them
 * through ExposureReporter. Each public method puts an event code plus whichever ids it was given,
 * skips empty strings, and falls back to MemUtils.getExp_ids() when no exp_ids is passed. Most
 * methods then hand the map to onEventProcess, which appends the shared app and device fields and
 * posts to one path. eventDislike fills those shared fields itself and posts to a different path.
 * Nothing is returned, and send errors are only logged.
 */
package com.hs.feed.utils;

import android.content.Context;
import android.text.TextUtils;

import com.hs.feed.model.entity.BCNews;
import com.hs.feed.remote.ExposureReporter;

import app.events.AppGlobals;
import app.events.LocationUtil;
import app.events.PackageUtil;
import app.text.TextBuilder;

import java.util.HashMap;

/**
 * Has no fields, so one instance can be shared or a new one made for each report.
 */
public class EventReporter
{
    /**
     * Event codes sent as the "event" value; they are strings in no numeric order, and every code
     * here is distinct. eventDislike writes its own code "6" literally, and InstallerChecker sends
     * "45" and "62", which equal EVENT_DETAIL_INSTALL_SUCCESS and EVENT_DETAIL_MD5_NOT_EQUAL.
     */
    public interface Events
    {
        //11 点击刷新按钮刷新
        public static final String EVENT_NEWS_CLICK_REFRESH_BTN = "11";

        public static final String EVENT_NEWS_SHOW_VALID = "0";

        public static final String EVENT_NEWS_SHOW_NOTVALID = "7";

        public static final String EVENT_NEWS_SHOW_VALID_G = "34";

        //切换tab
        public static final String EVENT_NEWS_TAB_CHANGE = "12";

        //点击新闻
        public static final String EVENT_NEWS_CLICK = "1";

        //新闻点击后,针对该新闻的阅读百分比
        public static final String EVENT_NEWS_READPRECENT = "2";
        public static final String EVENT_NEWS_READ_DURATION = "3";
        public static final String EVENT_NEWS_SHARE = "4";
        public static final String EVENT_NEWS_LEAVE_DETAIL = "8";

        //下拉刷新
        public static final String EVENT_NEWS_PULL_REFRESH = "9";


        public static final String	EVENT_NEWS_PUSH_REFRESH="10";

        public static final String EVENT_NEWS_REFRESH_ERROR = "35";
        public static final String EVENT_NEWS_REFRESH_OTHER = "33";
        public static final String EVENT_NEWS_REFRESH_WEB = "36";
        public static final String EVENT_NEWS_PV = "32";
        public static final String EVENT_CHANNEL_LEAVE = "31";

        public static final String EVENT_DETAIL_LOAD_FAIL_TIME = "30";
        public static final String EVENT_DETAIL_LOAD_SUCCESS_TIME = "29";

        // 广告被点击
        public static final String EVENT_AD_CLICK  = "27";

        public static final String EVENT_AD_SHOW_VALID  = "28";

        public static final String EVENT_AD_LOAD_FROM_CACHE  = "55";
        public static final String EVENT_NEWS_CLICK_RETRY_REFRESH_ASNE= "26";


        public static final String EVENT_NEWS_CLICK_RETRY_REFRESH_ASDE= "22";
        public static final String EVENT_NEWS_CLICK_CUR_CHANNEL_REFRESH="20";

        public static final String EVENT_NEWS_ICLICK_REFRESH_ITEM_REFRESH="21";


        public static final String EVENT_DETAIL_DOWNLOAD_START = "40";
        public static final String EVENT_DETAIL_DOWNLOAD_SUCCESS = "41";
        public static final String EVENT_DETAIL_DOWNLOAD_APK_START = "42";
        public static final String EVENT_DETAIL_DOWNLOAD_APK_SUCCESS = "43";
        public static final String EVENT_DETAIL_INSTALL_START = "44";
        public static final String EVENT_DETAIL_INSTALL_SUCCESS = "45";
        public static final String EVENT_DETAIL_ACTIVE_SUCCESS = "46";
        public static final String EVENT_FEEDLIST_BG_DURATION = "47";
        public static final String EVENT_AGREE = "50";
        public static final String EVENT_DISAGREE = "49";

        public static final String EVENT_NEWS_CLICK_CHANNEL="23";

        public static final String EVENT_NEWS_RESUME="24";

        public static final String EVENT_ENTER_DETAIL = "38";
        public static final String EVENT_FEEDLIST_LEAVE = "37";
        // 进入详情。离开详情
        public static final String EVENT_LEAVE_DETAIL = "39";

        public static final String EVENT_NEWS_SILENT  = "25";
        public static final String EVENT_DETAIL_HAS_DOWNLOAD = "60";
        public static final String EVENT_DETAIL_HAS_INSTALL = "61";
        public static final String EVENT_DETAIL_MD5_NOT_EQUAL = "62";

    }

    /**
     * Mutates the caller's map, adding or overwriting the shared keys: dv fixed at 16, full_screen
     * as "1" or "0" from MemUtils.isFullScreen, app version code and name, and three device ids.
     * The "" + prefix turns a null id into the text "null" rather than a null value. Only the
     * reporter construction and send sit in the try, so a failure there is logged and swallowed,
     * while an error from the earlier lookups reaches the caller.
     */
    private void onEventProcess(HashMap<String, Object> map) {
        Context context = AppGlobals.getAppContext();
        map.put("dv", 16);
        map.put("full_screen", MemUtils.isFullScreen?"1":"0");
        map.put("app_vcode", PackageUtil.getVersionCode(context, context.getPackageName()));
        map.put("app_vname", PackageUtil.getVersionName(context, context.getPackageName()));
        map.put("oimei", "" + LocationUtil.getOimei(context));
        map.put("gimei", "" + LocationUtil.getGimei(context));
        map.put("openudid", "" + DeviceUtils.getAndroidID(context));
        try {
            ExposureReporter reporter = new ExposureReporter(AppGlobals.getAppContext());
            reporter.reportExposure("is/rp/v1/enRe",map);
        }catch(Exception e)
        {
            SLog.e("EventReporter,onEventProcess ",e);
        }

    }

    /**
     * bcNews must be non-null because its fields are read directly. req_id, item_id, bid, adId and
     * channel are sent only when non-empty, while exp_ids always appears, taken from the item or
     * else from MemUtils. The counts are sent as strings: all = 10 and ad = 2 give totalNum "10"
     * and adNum "2".
     */
    public void eventAction(String action, BCNews bcNews, String channel, int all, int ad) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("event", action);
        if (!TextUtils.isEmpty(bcNews.req_id)) {
            map.put("req_id", bcNews.req_id);
        }
        if (!TextUtils.isEmpty(bcNews.item_id)) {
            map.put("item_id", bcNews.item_id);
        }
        if (!TextUtils.isEmpty(bcNews.bid)) {
            map.put("bid", bcNews.bid);
        }

        if(!TextUtils.isEmpty(bcNews.exp_ids))
        {
            map.put("exp_ids", bcNews.exp_ids);
        } else {
            map.put("exp_ids", MemUtils.getExp_ids());
        }

        if (!TextUtils.isEmpty(bcNews.getAdId()))
        {
            map.put("adId", bcNews.getAdId());
        }

        if (!TextUtils.isEmpty(channel)) {
            map.put("channel", channel);
        }

        map.put("adNum", String.valueOf(ad));
        map.put("totalNum", String.valueOf(all));
        onEventProcess(map);
    }

    /**
     * Uses the same item fields and exp_ids fallback as the counted eventAction, but has no adNum
     * or totalNum. It sets hot_news to the integer 1, not a string.
     */
    public void eventActionHot(String action, BCNews item, String channel) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("event", action);
        if (!TextUtils.isEmpty(item.req_id)) {
            map.put("req_id", item.req_id);
        }
        if (!TextUtils.isEmpty(item.item_id)) {
            map.put("item_id", item.item_id);
        }
        if (!TextUtils.isEmpty(item.bid)) {
            map.put("bid", item.bid);
        }

        if(!TextUtils.isEmpty(item.exp_ids))
        {
            map.put("exp_ids", item.exp_ids);
        } else {
            map.put("exp_ids", MemUtils.getExp_ids());
        }

        if (!TextUtils.isEmpty(item.getAdId())) {
            map.put("adId", item.getAdId());
        }
        if (!TextUtils.isEmpty(channel)) {
            map.put("channel", channel);
        }

        map.put("hot_news", 1);

        onEventProcess(map);
    }

    /**
     * Sends event "6" to the enRd path without going through onEventProcess, so it repeats the
     * shared app and device fields itself. dislike_type, item_id, channel and req_id are put even
     * when null or empty; only filter_word is optional. The whole map is logged before sending.
     */
    public void eventDislike(String dislikeType, String item_id, String req_id, String exp_ids, String filter_word, String channel) {
        HashMap<String, Object> disLikeMap = new HashMap<>();
        disLikeMap.put("dislike_type", dislikeType);
        disLikeMap.put("item_id", item_id);
        disLikeMap.put("channel", channel);
        disLikeMap.put("event", "6");
        if (!TextUtils.isEmpty(filter_word)) {
            disLikeMap.put("filter_word", filter_word);
        }
        disLikeMap.put("req_id", req_id);
        disLikeMap.put("dv", 16);
        disLikeMap.put("full_screen", MemUtils.isFullScreen?"1":"0");
        Context context = AppGlobals.getAppContext();
        disLikeMap.put("app_vcode", PackageUtil.getVersionCode(context, context.getPackageName()));
        disLikeMap.put("app_vname", PackageUtil.getVersionName(context, context.getPackageName()));
        disLikeMap.put("oimei", "" + LocationUtil.getOimei(context));
        disLikeMap.put("gimei", "" + LocationUtil.getGimei(context));
        disLikeMap.put("openudid", "" + DeviceUtils.getAndroidID(context));
        if(!TextUtils.isEmpty(exp_ids))
        {
            disLikeMap.put("exp_ids", exp_ids);
        } else {
            disLikeMap.put("exp_ids", MemUtils.getExp_ids());
        }


        SLog.i(TextBuilder.create("onEventApi Dislike event:").append(disLikeMap.toString()).toString());
        try {
            ExposureReporter reporter = new ExposureReporter(AppGlobals.getAppContext());
            reporter.reportExposure("is/rp/v1/enRd", disLikeMap);
        } catch (Exception e)
        {
            SLog.e("EventReporter,eventDislike ",e);
        }

    }
    /**
     * exp_ids is first set from MemUtils, then replaced by the passed value when that is
     * non-empty, so the final value follows the same fallback as the other methods. caller is sent
     * as callerId and validType as articleId, and each is dropped when empty.
     */
    public void eventDownAction(String action, String item_id, String req_id, String exp_ids, String bid, String channel, String caller, String adId, String validType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("event", action);
        if (!TextUtils.isEmpty(req_id)) {
            map.put("req_id", req_id);
        }
        if (!TextUtils.isEmpty(item_id)) {
            map.put("item_id", item_id);
        }
        if (!TextUtils.isEmpty(bid)) {
            map.put("bid", bid);
        }

        map.put("exp_ids", MemUtils.getExp_ids());

        if (!TextUtils.isEmpty(channel)) {
            map.put("channel", channel);
        }
        if(!TextUtils.isEmpty(exp_ids))
        {
            map.put("exp_ids", exp_ids);
        } else {
            map.put("exp_ids", MemUtils.getExp_ids());
        }
        if (!TextUtils.isEmpty(caller)) {
            map.put("callerId", caller);
        }
        if (!TextUtils.isEmpty(adId)) {
            map.put("adId", adId);
        }
        if (!TextUtils.isEmpty(validType)) {
            map.put("articleId", validType);
        }
        onEventProcess(map);
    }

    /**
     * Every argument except the event code is left out when empty. The exception is exp_ids, which
     * falls back to MemUtils. unfold, ct_pt and page_pt are passed through as the strings given.
     */
    public void eventWebPageReadRate(String eventWebPageReadRate, String item_id, String req_id, String exp_ids, String bid, String channel, String unfold, String ct_pt, String page_pt, String detail_source, String caller)
    {
        HashMap<String, Object> map = new HashMap<>();
        map.put("event", eventWebPageReadRate);
        if (!TextUtils.isEmpty(req_id)) {
            map.put("req_id", req_id);
        }
        if (!TextUtils.isEmpty(item_id)) {
            map.put("item_id", item_id);
        }
        if (!TextUtils.isEmpty(bid)) {
            map.put("bid", bid);
        }
        if (!TextUtils.isEmpty(channel)) {
            map.put("channel", channel);
        }
        if(!TextUtils.isEmpty(exp_ids))
        {
            map.put("exp_ids", exp_ids);
        } else {
            map.put("exp_ids", MemUtils.getExp_ids());
        }

        if (!TextUtils.isEmpty(unfold)) {
            map.put("unfold", unfold);
        }
        if (!TextUtils.isEmpty(ct_pt)) {
            map.put("ct_pt", ct_pt);
        }
        if (!TextUtils.isEmpty(page_pt)) {
            map.put("page_pt", page_pt);
        }
        if (!TextUtils.isEmpty(detail_source)) {
            map.put("detail_source", detail_source);
        }
        if (!TextUtils.isEmpty(caller)) {
            map.put("caller", caller);
        }
        onEventProcess(map);
    }

    /**
     * Reports an event not tied to an item. exp_ids always comes from MemUtils, and info is sent
     * under the key action, separate from event.
     */
    public void eventAction(String action, String channel, String info) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("event", action);
        map.put("exp_ids", MemUtils.getExp_ids());
        if (!TextUtils.isEmpty(channel)) {
            map.put("channel", channel);
        }
        if (!TextUtils.isEmpty(info)) {
            map.put("action", info);
        }
        onEventProcess(map);
    }

    /**
     * isAd is "1" when adClick is true and "0" otherwise. adId is sent as item_id and validType as
     * detail_source; empty strings are left out.
     */
    public void eventAction(String action, boolean adClick, String adId, String validType, String caller) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("event", action);
        map.put("exp_ids", MemUtils.getExp_ids());
        map.put("isAd", adClick ? "1" : "0");

        if (!TextUtils.isEmpty(validType)) {
            map.put("detail_source", validType);
        }

        if (!TextUtils.isEmpty(adId)) {

            map.put("item_id", adId);
        }
        if (!TextUtils.isEmpty(caller)) {
            map.put("caller", caller);
        }

        onEventProcess(map);
    }

    /**
     * leaveTime is sent as durationTime only when it is non-zero, so 0 means no duration field;
     * for example, 1500 becomes "1500". Negative values are sent as they are.
     */
    public void eventAction(String action, String item_id, String req_id, String exp_ids, String bid, String channel, long leaveTime, String detailSource, String caller) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("event", action);
        if (!TextUtils.isEmpty(req_id)) {
            map.put("req_id", req_id);
        }
        if (!TextUtils.isEmpty(item_id)) {
            map.put("item_id", item_id);
        }
        if (!TextUtils.isEmpty(bid)) {
            map.put("bid", bid);
        }

        if (!TextUtils.isEmpty(channel)) {
            map.put("channel", channel);
        }

        if(!TextUtils.isEmpty(exp_ids))
        {
            map.put("exp_ids", exp_ids);
        } else {
            map.put("exp_ids", MemUtils.getExp_ids());
        }

        if(leaveTime != 0L) {
            map.put("durationTime", String.valueOf(leaveTime));
        }

        if (!TextUtils.isEmpty(detailSource)) {
            map.put("detail_source", detailSource);
        }
        if (!TextUtils.isEmpty(caller)) {
            map.put("caller", caller);
        }
        onEventProcess(map);
    }
}
