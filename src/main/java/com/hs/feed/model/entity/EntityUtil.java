/*
 * Converts feed entities between JSON and objects in both directions. parseNewsList and parseNews
 * turn a JSON array string into BCNews items, and newsListToString writes them back under the same
 * keys. Nested values (cover images, track events, and log_extra with its download_info and ext
 * parts) are stored as JSON text inside each news object, and the matching parsers read that text
 * back. StreamConfig and Channel lists have their own parse and write pairs. Nested helpers
 * rethrow failures through sneakyThrow, while the top-level entry points catch Throwable and
 * return null, an empty string, or a partly filled object.
 */
package com.hs.feed.model.entity;

import android.text.TextUtils;

import com.bms.utils.Channel;

import feed.sdk.base.common.util.JsonHelper;
import app.base.lib.core.util.Logger;

import com.hs.feed.model.ad.StreamConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 对象解析工具类
 */
public class EntityUtil {

    /**
     * JSONArray字符串转换为BCNews集合
     * @param value json字符串
     * @return BCNews集合
     */
    public static List<BCNews> parseNewsList(String value) {
        try {
            // Blank input and the literal text null both return null before any parsing is
            // attempted.
            if (TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value)) {
                return null;
            }
            JSONArray array = new JSONArray(value);
            // An empty array falls through to the final return, so "[]" yields null rather than an
            // empty list.
            if (array.length() > 0) {
                final List<BCNews> newsList = new ArrayList<BCNews>();
                for (int i=0; i<array.length(); i++) {
                    // getJSONObject throws for an element that is not an object, which lands in
                    // the catch, so one bad element makes the whole call return null.
                    JSONObject newsObj = array.getJSONObject(i);
                    if (newsObj != null) {
                        // parseNews has no catch of its own. A malformed nested string
                        // (cover_image_list, track_event or log_extra) rethrown by a helper
                        // reaches the catch below and discards the whole list.
                        newsList.add(EntityUtil.parseNews(newsObj));
                    }
                }
                return newsList;
            }
        } catch (Throwable e) {
            Logger.error("str2BCNewsList", e);
        }
        return null;
    }

    /**
     * BCNews集合转换为JSONArray字符串
     */
    public static String newsListToString(List<BCNews> value) {
        // 如果为null 或者 没有数据 返回空字符串
        if (value == null || value.size() == 0) {
            // A null or empty list gives "" rather than "[]", and parseNewsList maps "" back to
            // null, so an empty list round-trips as null.
            return "";
        }
        JSONArray array = new JSONArray();
        for (int i=0; i<value.size(); i++) {
            BCNews data = value.get(i);
            // The keys written here match those read in parseNews, so the output can be fed back
            // through parseNewsList.
            JSONObject jsonObj = new JSONObject();
            JsonHelper.put(jsonObj, "req_id", data.req_id);
            JsonHelper.put(jsonObj, "item_id", data.item_id);
            JsonHelper.put(jsonObj, "title", data.title);
            JsonHelper.put(jsonObj, "source", data.source);
            JsonHelper.put(jsonObj, "article_url", data.article_url);
            JsonHelper.put(jsonObj, "publisher", data.publisher);
            JsonHelper.put(jsonObj, "publish_time", data.publish_time);
            JsonHelper.put(jsonObj, "exp_ids", data.exp_ids);

            JsonHelper.put(jsonObj, "bid", data.bid);
            JsonHelper.put(jsonObj, "ad_id", data.ad_id);
            JsonHelper.put(jsonObj, "ad_btntxt", data.ad_btntxt);
            JsonHelper.put(jsonObj, "dpLink", data.dpLink);
            JsonHelper.put(jsonObj, "n_abstract", data.n_abstract);
            JsonHelper.put(jsonObj, "channel", data.channel);

            JsonHelper.put(jsonObj, "cover_mode", data.cover_mode);
            JsonHelper.put(jsonObj, "has_video", data.has_video);
            JsonHelper.put(jsonObj, "video_duration", data.video_duration);
            JsonHelper.put(jsonObj, "t", data.t);
            JsonHelper.put(jsonObj, "ad_type", data.ad_type);
            JsonHelper.put(jsonObj, "refresh_interval", data.refresh_interval);
            JsonHelper.put(jsonObj, "show_rate", data.show_rate);

            JsonHelper.put(jsonObj, "is_stick", data.is_stick);
            JsonHelper.put(jsonObj, "is_click", data.is_click);
            JsonHelper.put(jsonObj, "share_url", data.share_url);
            JsonHelper.put(jsonObj, "halfShow", data.halfShow);
            JsonHelper.put(jsonObj, "channel", data.channel);
            JsonHelper.put(jsonObj, "detailStyle", data.detailStyle);
            JsonHelper.put(jsonObj, "detailSource", data.detailSource);
            JsonHelper.put(jsonObj, "contentSource", data.contentSource);
            JsonHelper.put(jsonObj, "qid", data.qid);

            // Nested collections are stored as JSON text values, not as nested arrays or objects.
            // parseNews reads them as strings and reparses them, and empty lists written as ""
            // come back as null.
            JsonHelper.put(jsonObj, "cover_image_list", EntityUtil.imageListToString(data.cover_image_list));
            JsonHelper.put(jsonObj, "filter_words", EntityUtil.stringListToString(data.filter_words));
            JsonHelper.put(jsonObj, "track_event", EntityUtil.trackEventListToString(data.track_event));
            JsonHelper.put(jsonObj, "log_extra", EntityUtil.adInfoToString(data.log_extra));
            array.put(jsonObj);
        }
        return array.toString();
    }

    /**
     * JSONObject转换为BCNews对象
     */
    public static BCNews parseNews(JSONObject newsObj) {
        // Each field falls back to the default passed to JsonHelper.get. refresh_interval
        // (900000L) and show_rate (20) are the only non-zero defaults; all the others are "", 0,
        // 0L or false.
        BCNews news = new BCNews();
        news.req_id = JsonHelper.get(newsObj, "req_id", "");
        news.item_id = JsonHelper.get(newsObj, "item_id", "");
        news.title = JsonHelper.get(newsObj, "title", "");
        news.source = JsonHelper.get(newsObj, "source", "");
        news.article_url = JsonHelper.get(newsObj, "article_url", "");
        news.publisher = JsonHelper.get(newsObj, "publisher", "");
        news.publish_time = JsonHelper.get(newsObj, "publish_time", 0L);
        news.cover_mode = JsonHelper.get(newsObj, "cover_mode", 0L);
        news.has_video = JsonHelper.get(newsObj, "has_video", false);
        news.video_duration = JsonHelper.get(newsObj, "video_duration", 0);
        news.t = JsonHelper.get(newsObj, "t", 0L);
        news.exp_ids = JsonHelper.get(newsObj, "exp_ids", "");

        news.bid = JsonHelper.get(newsObj, "bid", "");
        news.ad_id = JsonHelper.get(newsObj, "ad_id", "");
        news.ad_btntxt = JsonHelper.get(newsObj, "ad_btntxt", "");
        news.ad_type = JsonHelper.get(newsObj, "ad_type", 0);
        news.dpLink = JsonHelper.get(newsObj, "dpLink", "");
        news.n_abstract = JsonHelper.get(newsObj, "n_abstract", "");

        news.refresh_interval = JsonHelper.get(newsObj, "refresh_interval", 900000L);
        news.show_rate = JsonHelper.get(newsObj, "show_rate", 20);
        news.is_click = JsonHelper.get(newsObj, "is_click", false);
        news.halfShow = JsonHelper.get(newsObj, "halfShow", 0L);
        news.channel = JsonHelper.get(newsObj, "channel", "");
        news.detailStyle = JsonHelper.get(newsObj, "detailStyle", "");
        news.detailSource = JsonHelper.get(newsObj, "detailSource", "");
        news.contentSource = JsonHelper.get(newsObj, "contentSource", "");
        news.qid = JsonHelper.get(newsObj, "qid", "");

        news.is_stick = JsonHelper.get(newsObj, "is_stick", false);
        news.share_url = JsonHelper.get(newsObj, "share_url", "");

        // filter_words is read with getStringList, while the other nested values below are read as
        // strings and reparsed by helpers in this class.
        news.filter_words = JsonHelper.getStringList(newsObj, "filter_words");

        // 解析图片信息
        List<ImageInfo> imageList = EntityUtil.parseImageList(JsonHelper.get(newsObj, "cover_image_list", ""));
        news.cover_image_list = imageList;

        // 解析广告监测事件
        List<BCNews.TrackEvent> trackEventList = EntityUtil.parseTrackEventList(JsonHelper.get(newsObj, "track_event", ""));
        news.track_event = trackEventList;

        // 解析广告附加信息
        BCNews.LogExtra adInfo = EntityUtil.parseAdInfo(JsonHelper.get(newsObj, "log_extra", ""));
        news.log_extra = adInfo;
        return news;
    }

    /**
     * Returns null for blank input, the text null, or an empty array, so "[]" gives null and not
     * an empty list. Malformed JSON is rethrown unchecked through sneakyThrow so that parseNews
     * and its callers see it.
     */
    public static List<ImageInfo> parseImageList(String value) {
        try {
            if (TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value)) {
                return null;
            }

            JSONArray array = new JSONArray(value);
            if (array.length() > 0) {
                List<ImageInfo> list = new ArrayList<ImageInfo>();
                for (int i=0; i<array.length(); i++) {
                    JSONObject imgInfo = array.getJSONObject(i);
                    if (imgInfo != null) {
                        ImageInfo info = EntityUtil.parseImage(imgInfo);
                        list.add(info);
                    }
                }
                return list;
            }
            return null;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static ImageInfo parseImage(JSONObject jsonObj) {
        // Missing keys fall back to empty strings and zero width, height and type.
        ImageInfo image = new ImageInfo();
        image.url = JsonHelper.get(jsonObj, "url", "");
        image.md5 = JsonHelper.get(jsonObj, "md5", "");
        image.width = JsonHelper.get(jsonObj, "width", 0);
        image.height = JsonHelper.get(jsonObj, "height", 0);
        image.type = JsonHelper.get(jsonObj, "type", 0);
        return image;
    }

    /**
     * Follows the same contract as parseImageList: null for blank text, the text null or an empty
     * array, and an unchecked rethrow for malformed input.
     */
    public static List<BCNews.TrackEvent> parseTrackEventList(String value) {
        try {
            if (TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value)) {
                return null;
            }

            JSONArray array = new JSONArray(value);
            if (array.length() > 0) {
                List<BCNews.TrackEvent> list = new ArrayList<BCNews.TrackEvent>();
                for (int i=0; i<array.length(); i++) {
                    JSONObject eventObj = array.getJSONObject(i);
                    if (eventObj != null) {
                        BCNews.TrackEvent event = EntityUtil.parseTrackEvent(eventObj);
                        list.add(event);
                    }
                }
                return list;
            }
            return null;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * The JSON keys map to differently named fields: event_type to eventType, notify_url to
     * eventId, plat to value, and url_type to count. trackEventListToString writes the same pairs
     * in reverse, so both must change together.
     */
    public static BCNews.TrackEvent parseTrackEvent(JSONObject jsonObj) {
        BCNews.TrackEvent event = new BCNews.TrackEvent();
        event.eventType = JsonHelper.get(jsonObj, "event_type", "");
        event.eventId = JsonHelper.get(jsonObj, "notify_url", "");
        event.value = JsonHelper.get(jsonObj, "plat", "");
        event.count = JsonHelper.get(jsonObj, "url_type", 0);
        return event;
    }

    /**
     * Parses the log_extra object. Its download_info and ext entries are themselves JSON strings,
     * as adInfoToString writes them. When either entry is empty, the helper returns null and
     * settings or source stays null. An input of "{}" still yields a LogExtra with default fields,
     * because there is no emptiness check after parsing.
     */
    public static BCNews.LogExtra parseAdInfo(String value) {
        try {
            if (TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value)) {
                return null;
            }

            JSONObject jsonObj = new JSONObject(value);
            BCNews.LogExtra adInfo = new BCNews.LogExtra();
            adInfo.appId = JsonHelper.get(jsonObj, "adAppId", "");
            adInfo.appKey = JsonHelper.get(jsonObj, "adAppKey", "");
            adInfo.adType = JsonHelper.get(jsonObj, "url_type", 0);

            BCNews.LogExtra.AdDisplayConfig download = EntityUtil.parseDownloadInfo(JsonHelper.get(jsonObj, "download_info", ""));
            adInfo.settings = download;

            BCNews.LogExtra.AdSourceInfo source = EntityUtil.parseSoftInfo(JsonHelper.get(jsonObj, "ext", ""));
            adInfo.source = source;
            return adInfo;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Each JSON key fills a differently named field; for example app_detail_url goes to
     * buttonText, size to minCount, and auto_download_delay_time to width. downloadInfoToString
     * uses the identical pairs, so the two methods must be edited together. Blank input returns
     * null.
     */
    public static BCNews.LogExtra.AdDisplayConfig parseDownloadInfo(String value) {
        try {
            if (TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value)) {
                return null;
            }
            BCNews.LogExtra.AdDisplayConfig config = new BCNews.LogExtra.AdDisplayConfig();
            JSONObject jsonObj = new JSONObject(value);
            config.buttonText = JsonHelper.get(jsonObj, "app_detail_url", "");
            config.style = JsonHelper.get(jsonObj, "app_version", "");
            config.linkUrl = JsonHelper.get(jsonObj, "md5", "");
            config.label = JsonHelper.get(jsonObj, "package_name", "");
            config.tag = JsonHelper.get(jsonObj, "url", "");
            config.width = JsonHelper.get(jsonObj, "auto_download_delay_time", 0);
            config.height = JsonHelper.get(jsonObj, "pull_installer_minimum_time", 0);
            config.maxCount = JsonHelper.get(jsonObj, "show_guide_duration", 0);
            config.minCount = JsonHelper.get(jsonObj, "size", 0);
            config.showTitle = JsonHelper.get(jsonObj, "app_detail_page_download", false);
            config.showDesc = JsonHelper.get(jsonObj, "app_detail_page_open", false);
            config.clickable = JsonHelper.get(jsonObj, "install_silence", false);
            config.showButton = JsonHelper.get(jsonObj, "open_silence", false);
            config.autoPlay = JsonHelper.get(jsonObj, "pull_installer_no_page", false);
            config.muted = JsonHelper.get(jsonObj, "show_download_progress", false);
            config.loop = JsonHelper.get(jsonObj, "show_fake_installer", false);
            return config;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Reads the ext object with a renamed mapping: softType to id, softName to name, typeId to
     * icon, qid to url, reqSrc to code, and isDfttDsp to extra. Every value is read as a string
     * with a "" default, and softInfoToString writes the same pairs back.
     */
    public static BCNews.LogExtra.AdSourceInfo parseSoftInfo(String value) {
        try {
            if (TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value)) {
                return null;
            }

            BCNews.LogExtra.AdSourceInfo info = new BCNews.LogExtra.AdSourceInfo();
            JSONObject jsonObj = new JSONObject(value);
            info.id = JsonHelper.get(jsonObj, "softType", "");
            info.name = JsonHelper.get(jsonObj, "softName", "");
            info.icon = JsonHelper.get(jsonObj, "typeId", "");
            info.url = JsonHelper.get(jsonObj, "qid", "");
            info.code = JsonHelper.get(jsonObj, "reqSrc", "");
            info.extra = JsonHelper.get(jsonObj, "isDfttDsp", "");
            return info;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * A null LogExtra gives "", which parseAdInfo turns back into null. settings and source are
     * embedded as the strings their own writers return, which is the form parseAdInfo expects for
     * download_info and ext.
     */
    public static String adInfoToString(BCNews.LogExtra value) {
        if (value == null) {
            return "";
        }
        JSONObject jsonObj = new JSONObject();
        JsonHelper.put(jsonObj, "adAppId", value.appId);
        JsonHelper.put(jsonObj, "adAppKey", value.appKey);
        JsonHelper.put(jsonObj, "url_type", value.adType);
        JsonHelper.put(jsonObj, "download_info", EntityUtil.downloadInfoToString(value.settings));
        JsonHelper.put(jsonObj, "ext", EntityUtil.softInfoToString(value.source));
        return jsonObj.toString();
    }

    /**
     * This is the inverse of parseDownloadInfo's key mapping. A null config becomes "", so the
     * enclosing download_info value parses back as null.
     */
    public static String downloadInfoToString(BCNews.LogExtra.AdDisplayConfig value) {
        if (value == null) {
            return "";
        }
        JSONObject jsonObj = new JSONObject();
        JsonHelper.put(jsonObj, "app_detail_page_download", value.showTitle);
        JsonHelper.put(jsonObj, "app_detail_page_open", value.showDesc);
        JsonHelper.put(jsonObj, "app_version", value.style);
        JsonHelper.put(jsonObj, "app_detail_url", value.buttonText);
        JsonHelper.put(jsonObj, "md5", value.linkUrl);
        JsonHelper.put(jsonObj, "package_name", value.label);
        JsonHelper.put(jsonObj, "url", value.tag);
        JsonHelper.put(jsonObj, "install_silence", value.clickable);
        JsonHelper.put(jsonObj, "open_silence", value.showButton);
        JsonHelper.put(jsonObj, "pull_installer_no_page", value.autoPlay);
        JsonHelper.put(jsonObj, "show_download_progress", value.muted);
        JsonHelper.put(jsonObj, "show_fake_installer", value.loop);
        JsonHelper.put(jsonObj, "auto_download_delay_time", value.width);
        JsonHelper.put(jsonObj, "pull_installer_minimum_time", value.height);
        JsonHelper.put(jsonObj, "show_guide_duration", value.maxCount);
        JsonHelper.put(jsonObj, "size", value.minCount);
        return jsonObj.toString();
    }

    /**
     * This is the inverse of parseSoftInfo. For example, the url field is written under the qid
     * key and id under softType.
     */
    public static String softInfoToString(BCNews.LogExtra.AdSourceInfo value) {
        if (value == null) {
            return "";
        }
        JSONObject jsonObj = new JSONObject();
        JsonHelper.put(jsonObj, "qid", value.url);
        JsonHelper.put(jsonObj, "softName", value.name);
        JsonHelper.put(jsonObj, "softType", value.id);
        JsonHelper.put(jsonObj, "typeId", value.icon);
        JsonHelper.put(jsonObj, "reqSrc", value.code);
        JsonHelper.put(jsonObj, "isDfttDsp", value.extra);
        return jsonObj.toString();
    }

    /**
     * A null or empty list gives "", so after a round trip through parseImageList it becomes null
     * rather than an empty list.
     */
    public static String imageListToString(List<ImageInfo> value) {
        if (value == null || value.size() <= 0) {
            return "";
        }
        JSONArray array = new JSONArray();
        for (int i=0; i<value.size(); i++) {
            ImageInfo info = value.get(i);
            JSONObject jsonObj = new JSONObject();
            JsonHelper.put(jsonObj, "url", info.url);
            JsonHelper.put(jsonObj, "md5", info.md5);
            JsonHelper.put(jsonObj, "width", info.width);
            JsonHelper.put(jsonObj, "height", info.height);
            JsonHelper.put(jsonObj, "type", info.type);
            array.put(jsonObj);
        }
        return array.toString();
    }

    /**
     * The array is built straight from the list by the JSONArray collection constructor. A null or
     * empty list short-circuits to "".
     */
    public static String stringListToString(List<String> value) {
        if (value == null || value.size() <= 0) {
            return "";
        }
        JSONArray array = new JSONArray(value);
        return array.toString();
    }

    /**
     * Uses the reverse of parseTrackEvent's mapping; for example, eventId is written under
     * notify_url and count under url_type.
     */
    public static String trackEventListToString(List<BCNews.TrackEvent> value) {
        if (value == null || value.size() <= 0) {
            return "";
        }
        JSONArray array = new JSONArray();
        for (int i=0; i<value.size(); i++) {
            BCNews.TrackEvent event = value.get(i);
            JSONObject jsonObj = new JSONObject();
            JsonHelper.put(jsonObj, "event_type", event.eventType);
            JsonHelper.put(jsonObj, "notify_url", event.eventId);
            JsonHelper.put(jsonObj, "plat", event.value);
            JsonHelper.put(jsonObj, "url_type", event.count);
            array.put(jsonObj);
        }
        return array.toString();
    }

    /**
     * 渠道集合转换为JSONArray字符串
     */
    public static String channelListToString(List<Channel> value) {
        // 如果为null 返回空字符串
        if (value == null) {
            return "";
        }
        // Only null is short-circuited, so an empty list yields "[]". The try exists because
        // JSONObject.put declares a checked JSONException; the catch logs the error and the method
        // falls through to return "".
        try {
            JSONArray array = new JSONArray();
            for (int i=0; i<value.size(); i++) {
                Channel data = value.get(i);
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("channelCode", data.channelCode);
                jsonObj.put("itemType", data.itemType);
                jsonObj.put("title", data.title);
                array.put(jsonObj);
            }
            return array.toString();
        } catch (Throwable e) {
            Logger.error("channelList2str", e);
        }
        return "";
    }

    /**
     * 字符串解析成广告策略
     * @param json 字符串
     */
    public static StreamConfig parseAdStrategy(String json) {
        // Blank input and the literal text null return null without constructing anything.
        if (TextUtils.isEmpty(json) || "null".equalsIgnoreCase(json)) {
            return null;
        }
        StreamConfig adStrategy = null;
        try {
            JSONObject jsonObj = new JSONObject(json);
            // The object is created only after the JSON parses, so invalid text yields null. A
            // later failure, such as a non-object element in a strategys array, returns the partly
            // filled object from the catch path.
            adStrategy = new StreamConfig();
            // Renamed mapping: ad_appId to key, ad_appKey to name, list_ad_timeout to startTime,
            // and detail_ad_timeout to endTime. streamConfigToString writes the same pairs.
            adStrategy.key = JsonHelper.get(jsonObj, "ad_appId", "");
            adStrategy.name = JsonHelper.get(jsonObj, "ad_appKey", "");
            adStrategy.startTime = JsonHelper.get(jsonObj, "list_ad_timeout", 0L);
            adStrategy.endTime = JsonHelper.get(jsonObj, "detail_ad_timeout", 0L);

            StreamConfig.ItemGroup listStrategy = parseStrategy(jsonObj.optJSONObject("list"));
            // The list section goes to headGroup and the detail section to tailGroup. An absent
            // section leaves the field as StreamConfig initialises it.
            if (listStrategy != null) {
                adStrategy.headGroup = listStrategy;
            }
            StreamConfig.ItemGroup detailStrategy = parseStrategy(jsonObj.optJSONObject("detail"));
            if (detailStrategy != null) {
                adStrategy.tailGroup = detailStrategy;
            }
        } catch (Throwable e) {
            Logger.log("EntityUtil.str2AdStrategy " + e);
        }
        return adStrategy;
    }

    /**
     * 渠道字符串解析成列表对象，解析出错时返回null
     * @param json 渠道字符串
     */
    public static List<Channel> parseChannelList(String json) {
        List<Channel> list = null;
        try {
            list = new ArrayList<Channel>();

            // The list is created before the blank check, so blank or null text yields an empty
            // list, while any parse error yields null. The two outcomes are distinguishable.
            if (TextUtils.isEmpty(json) || "null".equalsIgnoreCase(json)) {
                return list;
            }

            JSONArray array = new JSONArray(json);
            for (int i=0; i<array.length(); i++) {
                // A non-object element makes getJSONObject throw, which aborts the whole parse and
                // returns null rather than skipping that element.
                JSONObject channelObj = array.getJSONObject(i);
                String title = JsonHelper.get(channelObj, "title", "");
                String code = JsonHelper.get(channelObj, "channelCode", "");
                int itemType = JsonHelper.get(channelObj, "itemType", 0);
                list.add(new Channel(itemType, title, code));
            }
        } catch (Throwable e) {
            Logger.error("channelList2str", e);
            return null;
        }
        return list;
    }

    /**
     * 广告策略对象转换为json字符串
     */
    public static String streamConfigToString(StreamConfig adStrategy) {
        // A null config gives "", which parseAdStrategy turns back into null.
        if (adStrategy == null) {
            return "";
        }

        JSONObject adSettings = new JSONObject();
        JsonHelper.put(adSettings, "ad_appId", adStrategy.key);
        JsonHelper.put(adSettings, "ad_appKey", adStrategy.name);
        JsonHelper.put(adSettings, "list_ad_timeout", adStrategy.startTime);
        JsonHelper.put(adSettings, "detail_ad_timeout", adStrategy.endTime);

        // Groups are nested as real JSON objects via putJson, unlike the news writers, which embed
        // nested values as strings. parseAdStrategy reads them back with optJSONObject.
        JSONObject listStrategy = itemGroupToJson(adStrategy.headGroup);
        if (listStrategy != null) {
            JsonHelper.putJson(adSettings, "list", listStrategy);
        }

        JSONObject detailStrategy = itemGroupToJson(adStrategy.tailGroup);
        if (detailStrategy != null) {
            JsonHelper.putJson(adSettings, "detail", detailStrategy);
        }

        return adSettings.toString();
    }

    /**
     * 广告策略json对象解析成广告位策略对象
     */
    public static StreamConfig.ItemGroup parseStrategy(JSONObject listStrategyJson) {
        // Returns null when the section is absent. When strategys is missing, items is never
        // assigned.
        try {
            StreamConfig.ItemGroup listStrategy = null;
            if (listStrategyJson != null) {
                listStrategy = new StreamConfig.ItemGroup();
                listStrategy.title = JsonHelper.get(listStrategyJson, "ad_ins_pos", "");

                JSONArray strategysJsonArray = listStrategyJson.optJSONArray("strategys");
                if (strategysJsonArray != null) {
                    List<StreamConfig.ItemGroup.RankedItem> itemList = new ArrayList<StreamConfig.ItemGroup.RankedItem>();
                    for (int j=0; j<strategysJsonArray.length(); j++) {
                        JSONObject strategysJson = strategysJsonArray.getJSONObject(j);
                        if (strategysJson == null) {
                            continue;
                        }
                        // Renamed mapping: ch to name, ins_pos to rank, ad_posId to imageUrl, and
                        // ad_style to link. itemGroupToJson writes the same pairs.
                        StreamConfig.ItemGroup.RankedItem item = new StreamConfig.ItemGroup.RankedItem();
                        item.name = JsonHelper.get(strategysJson, "ch", "");
                        item.rank = JsonHelper.get(strategysJson, "ins_pos", 0);
                        item.imageUrl = JsonHelper.get(strategysJson, "ad_posId", "");
                        item.link = JsonHelper.get(strategysJson, "ad_style", "");
                        itemList.add(item);
                    }
                    listStrategy.items = itemList;
                }
            }
            return listStrategy;
        } catch (Throwable e) {
            // The rethrown exception propagates to parseAdStrategy's catch, which logs it.
            throw sneakyThrow(e);
        }
    }

    /**
     * 广告位对象转换为json对象
     */
    public static JSONObject itemGroupToJson(StreamConfig.ItemGroup group) {
        // Returns null for a null group, so streamConfigToString omits that key. strategys is
        // written only for a non-empty item list, so null and empty lists both serialize without
        // the key, and parseStrategy then leaves items unassigned.
        JSONObject result = null;
        if (group != null) {
            result = new JSONObject();
            JsonHelper.put(result, "ad_ins_pos", group.title);

            JSONArray strategys = null;
            List<StreamConfig.ItemGroup.RankedItem> items = group.items;
            if (items != null && !items.isEmpty()) {
                strategys = new JSONArray();
                JSONObject item = null;
                for (StreamConfig.ItemGroup.RankedItem strategy : group.items) {
                    item = new JSONObject();
                    JsonHelper.put(item, "ch", strategy.name);
                    JsonHelper.put(item, "ins_pos", strategy.rank);
                    JsonHelper.put(item, "ad_posId", strategy.imageUrl);
                    JsonHelper.put(item, "ad_style", strategy.link);
                    strategys.put(item);
                }
                JsonHelper.putJson(result, "strategys", strategys);
            }
        }
        return result;
    }

    // 不声明受检异常（如JSONException）而直接将其抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original Throwable is thrown unchanged and
        // call sites need no throws clause. The RuntimeException return type lets callers write
        // throw sneakyThrow(e) to end the branch, although the method never actually returns.
        throw (T) thrown;
    }
}
