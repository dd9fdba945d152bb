/*
 * Requests a page of news for one channel and turns the response into the list the feed shows.
 * loadStream and loadHot follow the same order: set the common params (channel and city), build
 * the JSON body, run execute, then read getResponse. The hot body also carries scene 5, and its
 * handler returns the parsed items unchanged. handleStreamResponse either replaces the channel's
 * stored news or merges new items above the earlier ones with a "last refresh" marker item, based
 * on a per-channel timestamp kept in FeedConfig under the channel name.
 */
package com.hs.feed.remote;

import android.content.Context;
import android.text.TextUtils;

import com.hs.feed.constants.Constant;
import com.hs.feed.model.ad.StreamResponse;
import com.hs.feed.model.entity.BCNews;
import com.hs.feed.model.entity.EntityUtil;
import com.hs.feed.model.entity.NewsRecordEntry;
import com.hs.feed.utils.BCNewsReportHelper;
import com.hs.feed.utils.Builder;
import com.hs.feed.utils.GiftHelper;
import com.hs.feed.utils.ListUtils;
import com.hs.feed.utils.MemUtils;
import com.hs.feed.utils.NativeADHelper;
import com.hs.feed.utils.NewsRecordHelper;
import com.hs.feed.utils.RequestUtils;

import app.events.AppGlobals;
import app.events.FeedConfig;
import app.events.PackageUtil;
import app.resources3.ResourceIds;

import common.request.ApiRequest;
import feed.sdk.base.common.util.JsonUtils;
import app.base.lib.core.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;


import org.json.JSONObject;

public class StreamLoader extends ApiRequest {
    public StreamLoader(Context context) {
        super(context, "Stream");
        setUrlPart("is/api/v1/stream");
        setUrlPart(Builder.getApiUrl());
    }

    /**
     * Only the channel named "local" gets the stored city, and any other channel gets an empty
     * string; channel must not be null, because equals is called on it.
     */
    private String getCity(String channel) {
        String city = "";
        if (channel.equals("local")) {
            city = FeedConfig.getString("city", "");
        }
        return city;
    }

    /**
     * isfirst is "1" only while the MemUtils flag for the channel is unset, and the flag is read
     * before putLoad sets it. buildStreamRequestJson shares the same flag, so a hot request also
     * makes the next stream request count as not first.
     */
    private String buildHotRequestJson(String channel, String trigger, int count) {
        Map<String, Object> params;
        params = RequestUtils.getBCNewsListparams(Constant.triiger2Code(trigger), count);
        params.put("isfirst", MemUtils.isLoad(channel)?"0":"1");
        String city = getCity(channel);
        params.put("city", city);
        params.put("scene", 5);
        MemUtils.putLoad(channel, true);
        params.put("recent_apps", PackageUtil.getUserAppPackages(AppGlobals.getAppContext()));
        return new JSONObject(params).toString();
    }

    /**
     * Returns null when parsing yields no response or ret is not "0", an empty list when no valid
     * items remain, and otherwise the list built by handleStreamResponse.
     */
    public List<BCNews> loadStream(String channel, String trigger, int count) {
        Map<String, String> commonParams = RequestUtils.getCommonparams1();

        commonParams.put("channel", channel);
        String city = getCity(channel);
        commonParams.put("city", city);
        setCommonParams(commonParams);

        String parameter = buildStreamRequestJson(channel, trigger, count);
        Logger.infoWithTag("Stream", "Stream, parameter: " + parameter);
        setParameter(parameter);

        execute();
        return handleStreamResponse(channel, trigger);
    }

    public List<BCNews> loadHot(String channel, String trigger, int count) {
        Map<String, String> commonParams = RequestUtils.getCommonparams1();

        commonParams.put("channel", channel);
        String city = getCity(channel);
        commonParams.put("city", city);
        setCommonParams(commonParams);

        String parameter = buildHotRequestJson(channel, trigger, count);
        Logger.infoWithTag("Stream", "Stream, requestHot parameter: " + parameter);
        setParameter(parameter);

        execute();
        return handleHotResponse(channel, trigger);
    }

    private String buildStreamRequestJson(String channel, String trigger, int count) {
        Map<String, Object> params;
        params = RequestUtils.getBCNewsListparams(Constant.triiger2Code(trigger), count);
        params.put("isfirst", MemUtils.isLoad(channel)?"0":"1");
        String city = getCity(channel);
        params.put("city", city);
        MemUtils.putLoad(channel, true);
        params.put("recent_apps", PackageUtil.getUserAppPackages(AppGlobals.getAppContext()));
        return new JSONObject(params).toString();
    }

    /**
     * data is filled only when ret is "0" and data is non-empty, so a failed response still yields
     * an object with ret and msg for logging; invalid JSON is rethrown through sneakyThrow.
     */
    private StreamResponse parseStreamResponse(String json) {
        try {
        if (TextUtils.isEmpty(json)) {
            Logger.warn("Stream", "parseResp " + json);
            return null;
        }
        JSONObject responseJson = new JSONObject(json);

        StreamResponse streamResponse = new StreamResponse();
        streamResponse.ret = JsonUtils.optString(responseJson, "ret", "");
        streamResponse.msg = JsonUtils.optString(responseJson, "msg", "");
        streamResponse.expIds = JsonUtils.optString(responseJson, "exp_ids", "");
        streamResponse.reqId = JsonUtils.optString(responseJson, "req_id", "");
        String dataJson = JsonUtils.optString(responseJson, "data", "");
        if (!TextUtils.isEmpty(dataJson) && "0".equals(streamResponse.ret)) {
            streamResponse.data = EntityUtil.parseNewsList(dataJson);
        }

        return streamResponse;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Hot results skip the filtering, storage, ad insertion and merging done in
     * handleStreamResponse.
     */
    private List<BCNews> handleHotResponse(String channel, String trigger) {
        String ret = getResponse();
        Logger.verbose("Stream[handleHotResponse]", ret);
        StreamResponse streamResponse = parseStreamResponse(ret);
        List<BCNews> list;
        if (streamResponse != null && "0".equals(streamResponse.ret)) {
            list = streamResponse.data;
        } else {
            Logger.info("handleHotResponse response msg: " + (streamResponse != null ? (streamResponse.msg + " ret: " + streamResponse.ret) : "streamResponse is null"));
            list = null;
        }
        return list;
    }

    private List<BCNews> handleStreamResponse(String channel, String trigger) {
        String ret = getResponse();
        Logger.verbose("Stream", ret);
        StreamResponse streamResponse = parseStreamResponse(ret);
        List<BCNews> list;
        if (streamResponse != null && "0".equals(streamResponse.ret)) {
            // The previous refresh time is read before it is overwritten with now; the key is the
            // channel name itself, so a channel never loaded reads 0 and counts as more than an
            // hour old.
            long lastTriggerTime = FeedConfig.getLong(channel, 0);
            FeedConfig.putLong(channel, System.currentTimeMillis());
            List<BCNews> newsList = streamResponse.data;
            List<BCNews> resultList = NewsRecordHelper.getValideBcNewsList(AppGlobals.getAppContext(), channel, newsList);
            if (resultList.size() > 0) {
                // The full replace path runs for an automatic trigger or when more than 3600000 ms
                // (one hour) has passed: cached items are cleared from the report helper, stored
                // records are replaced, then sticky items are removed and ads and gold beans are
                // inserted. The records are saved before the sticky removal, so they still hold
                // sticky items.
                if (Constant.isAutoTiggerPull(trigger) || Math.abs(System.currentTimeMillis() - lastTriggerTime) > 3600000L) {  // 自动下拉一个小时后 或者 自动触发
                    List<BCNews> dbcache = MemUtils.getCurNews(channel);
                    BCNewsReportHelper.getInstance().clearDbCache(channel, dbcache);
                    NewsRecordHelper.deleteALL(channel);
                    NewsRecordHelper.save(channel, resultList);

                    removeStickNews(resultList, channel);
                    NativeADHelper.get().insertNadInNews(resultList, channel, true);
                    GiftHelper.get().insertGoldBean(resultList, channel);
                } else {
                    // A user pull within the hour puts the new items on top, then a BCNews whose
                    // only content is the last_refresh title, then older items. The older items
                    // come from the in-memory list cut at its previous marker or, if that is
                    // empty, from the last stored record.
                    if (Constant.isUserTriggerPull(trigger)) {
                        List<BCNews> chahcedBcNewslist = MemUtils.getCurNews(channel);
                        List<BCNews> filterdChahcedBcNewslist = filterBeforeLastRefresh(chahcedBcNewslist);
                        // The last record is read before save adds the new list, so it holds the
                        // previous load.
                        NewsRecordEntry recordEntry = NewsRecordHelper.getLastNewsRecord(channel);
                        NewsRecordHelper.save(channel, resultList);
                        if (!ListUtils.isEmpty(filterdChahcedBcNewslist)) {
                            NativeADHelper.get().insertNadInNews(resultList, channel, true);
                            GiftHelper.get().insertGoldBean(resultList, channel);
                            BCNews lastRefreshNews = new BCNews();
                            lastRefreshNews.title = AppGlobals.getString(ResourceIds.StringIds.last_refresh);
                            resultList.add(lastRefreshNews);
                            NewsRecordHelper.deleteALLBeyondLastNewsRecord(channel);
                            removeStickNews(filterdChahcedBcNewslist, channel);
                            resultList.addAll(filterdChahcedBcNewslist);
                        } else if (recordEntry != null) {
                            NativeADHelper.get().insertNadInNews(resultList, channel, true);
                            GiftHelper.get().insertGoldBean(resultList, channel);
                            BCNews lastRefreshNews = new BCNews();
                            lastRefreshNews.title = AppGlobals.getString(ResourceIds.StringIds.last_refresh);
                            resultList.add(lastRefreshNews);
                            NewsRecordHelper.deleteALLBeyondLastNewsRecord(channel);

                            List<BCNews> recordBcNewslist = NewsRecordHelper.convertToBCNewsList(recordEntry.getRecordData());
                            removeStickNews(recordBcNewslist, channel);
                            resultList.addAll(recordBcNewslist);
                        }
                    } else {
                        NativeADHelper.get().insertNadInNews(resultList, channel, true);
                        GiftHelper.get().insertGoldBean(resultList, channel);
                    }
                }
                list = resultList;

            } else {
                Logger.info("size is empty");
                list = new ArrayList<>();
            }
        } else {
            Logger.info("response msg: " + (streamResponse != null ? (streamResponse.msg + " ret: " + streamResponse.ret) : "streamResponse is null"));
            list = null;
        }
        return list;
    }

    /**
     * Removes items flagged is_stick from the given list in place through the iterator, which
     * avoids a ConcurrentModificationException; callers ignore the returned list, which is the
     * same object.
     */
    private List<BCNews> removeStickNews(List<BCNews> newsList, String channel) {
        if(!ListUtils.isEmpty(newsList)) {
            for (Iterator<BCNews> iterator = newsList.iterator(); iterator.hasNext();) {
                BCNews bcNews = iterator.next();
                if(bcNews.is_stick){
                    iterator.remove();
                }
            }
        }
        return newsList;
    }

    /**
     * Copies items up to, but not including, the first one whose title equals the localized
     * last_refresh string. Example: [n1, n2, marker, n3] gives [n1, n2], so each user pull keeps
     * only the items above the previous marker. A null or empty input is returned unchanged.
     */
    private List<BCNews> filterBeforeLastRefresh(List<BCNews> dbcache) {
        if(!ListUtils.isEmpty(dbcache)) {
            List<BCNews> resultList = new ArrayList<>();
            for (BCNews bcNews : dbcache) {
                if (AppGlobals.getString(ResourceIds.StringIds.last_refresh).equals(bcNews.title)) {
                    break;
                }
                resultList.add(bcNews);
            }
            return resultList;
        }

         return dbcache;
    }
}
