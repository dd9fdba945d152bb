/*
 * Fetches the remote feed configuration, stores its UI flags, ad strategy and channel lists in
 * FeedConfig, and returns the split of channels the caller shows. loadChannels sets the common and
 * device parameters and runs execute; loadNetChannelData then reads getResponse and parses it
 * through a chain of private JSON parsers (response, data, ad strategy, insert positions,
 * strategies, channels). When ret is "0", it saves the settings before it builds the lists. The
 * user's stored selected and unselected lists are merged with the server list only when the user
 * has edited them and the language is unchanged; otherwise the lists are rebuilt in server order.
 */
package com.hs.feed.remote;

import android.content.Context;
import android.text.TextUtils;

import com.bms.utils.Channel;
import com.hs.feed.model.ad.ChannelData;
import com.hs.feed.model.ad.ConfigData;
import com.hs.feed.model.ad.ConfigResponse;
import com.hs.feed.model.ad.StreamConfig;
import com.hs.feed.model.ad.StreamConfig.ItemGroup;
import com.hs.feed.model.ad.StreamConfig.ItemGroup.RankedItem;
import com.hs.feed.model.entity.EntityUtil;
import com.hs.feed.utils.Builder;
import com.hs.feed.utils.CloudConfig;
import com.hs.feed.utils.ListUtils;
import com.hs.feed.utils.NativeADHelper;
import com.hs.feed.utils.RequestUtils;

import app.events.FeedConfig;

import common.request.ApiRequest;
import feed.sdk.base.common.util.JsonUtils;
import feed.sdk.base.common.util.LocaleUtils;
import app.base.lib.core.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelConfigLoader extends ApiRequest {

    public ChannelConfigLoader(Context context) {
        super(context, "Qconf");
        // 设置接口名称
        setUrlPart("is/api/v1/qconf");
        // 设置接口地址
        setUrlPart(Builder.getApiUrl());
    }


    /**
     * 将配置数据保存到本地.
     */
    private void saveUiConfig(ConfigResponse configResponse) {
        // Each ConfigData field is written under a FeedConfig key; the int fields height,
        // showBadge, enableAd, showTitle, enableSwipe and enableCache act as 0/1 flags, and only
        // the exact value 1 counts as on.
        if (configResponse != null && configResponse.data != null) {
            FeedConfig.putInt("title_line_spacing", configResponse.data.version);
            FeedConfig.putString("title_color", configResponse.data.message);
            FeedConfig.putInt("title_size", configResponse.data.count);
            FeedConfig.putInt("qjd_frequency", configResponse.data.frequency);
            FeedConfig.putInt("qjd_ins_pos", configResponse.data.insertPosition);
            FeedConfig.putBoolean("cornucopia_switch", configResponse.data.height == 1);
            FeedConfig.putBoolean("cc_detail_pendant_switch", configResponse.data.showBadge == 1);
            FeedConfig.putBoolean("cc_detail_gold_num_switch", configResponse.data.enableAd == 1);
            FeedConfig.putBoolean("cc_list_red_pkg_switch", configResponse.data.showTitle == 1);
            FeedConfig.putBoolean("cc_check_in_tip_switch", configResponse.data.enableSwipe == 1);
            FeedConfig.putBoolean("cc_hong_bao_yu_switch", configResponse.data.enableCache == 1);

            // When the server sent any channels, the first entry keyed "cornucopia" is removed
            // from data.channels in place, and the loop stops there so no index is skipped after
            // the removal; the switch is then set to false even when no such entry was found,
            // replacing the value written above.
            if (!ListUtils.isEmpty(configResponse.data.channels)) {
                for (int i = 0; i < configResponse.data.channels.size(); i++) {
                    if ("cornucopia".equals(configResponse.data.channels.get(i).key)) {
                        configResponse.data.channels.remove(i);
                        break;
                    }
                }
                FeedConfig.putBoolean("cornucopia_switch", false);
            }

            // The same values go to CloudConfig by position; the seventh argument is always false,
            // and the boolean arguments come in a different order from the FeedConfig writes
            // above, so any change must follow the parameter order of updateCloudConfig.
            CloudConfig.updateCloudConfig(
                    configResponse.data.version,
                    configResponse.data.message,
                    configResponse.data.count,
                    configResponse.data.frequency,
                    configResponse.data.insertPosition,
                    configResponse.data.height == 1,
                    false,
                    configResponse.data.showTitle == 1,
                    configResponse.data.showBadge == 1,
                    configResponse.data.enableAd == 1,
                    configResponse.data.enableCache == 1,
                    configResponse.data.enableSwipe == 1);
        }
    }

    /**
     * Stores the ad app id, key and serialized stream strategy, and only then initializes the
     * global native ad objects. Without a parsed strategy, all three keys are set to empty strings
     * so a strategy from an earlier response is not left in place.
     */
    private void saveAdConfig(ConfigResponse configResponse) {
        if (configResponse != null && configResponse.data != null && configResponse.data.streamConfig != null) {
            FeedConfig.putString("ad_appId", configResponse.data.streamConfig.key);
            FeedConfig.putString("ad_appKey", configResponse.data.streamConfig.name);
            FeedConfig.putString("ad_strategy", EntityUtil.streamConfigToString(configResponse.data.streamConfig));

            NativeADHelper.get().initGlobalBcNativeObjs();
        } else {
            FeedConfig.putString("ad_appId", "");
            FeedConfig.putString("ad_appKey", "");
            FeedConfig.putString("ad_strategy", "");
        }
    }

    /**
     * 获取内容接口请求需要的统一参数
     */
    private String deviceParamsJson() {
        // Serializes the device parameter map from RequestUtils into the JSON string sent as the
        // request body.
        Map<String, Object> params;
        params = RequestUtils.getDeviceParams();
        return new JSONObject(params).toString();
    }

    /**
     * 请求频道信息.
     */
    private Map<String, List<Channel>> loadNetChannelData() {
        // Stays null unless a successful response carries at least one channel. Callers therefore
        // get null for a failed request, a non-"0" ret or an empty channel list, and otherwise a
        // map with the keys "select" and "unselect".
        Map<String, List<Channel>> concatChannels = null;

        // Must run after execute in loadChannels, which fills the response read here.
        String ret = getResponse();
        Logger.verbose("Qconf", ret);
        ConfigResponse configResponse = parseResponse(ret);
        if (configResponse != null && "0".equals(configResponse.ret)) {
            Logger.debug("configResponse: " + configResponse.toString());
            // Settings are saved before the lists are built, and saveUiConfig may remove the
            // "cornucopia" entry from data.channels, so temps below is the channel list after that
            // removal.
            saveUiConfig(configResponse);
            saveAdConfig(configResponse);
            if (configResponse.data != null && configResponse.data.channels != null && configResponse.data.channels.size() > 0) {
                List<ChannelData> temps = configResponse.data.channels;
                if (temps != null && temps.size() > 0) {
                    List<Channel> selectedChannels;
                    List<Channel> unselectChannels;
                    concatChannels = new HashMap<>();

                    // Saved lists are merged only when the user has edited channels, a language
                    // was recorded, and it equals the current locale language; every other case
                    // takes the rebuild branch, which also records the language.
                    boolean isModified = FeedConfig.getBoolean("channel_modify_by_user", false);
                    String lastLanguage = FeedConfig.getString("last_language", "");
                    String currentLanguage = LocaleUtils.getLanguage();
                    if (isModified && !TextUtils.isEmpty(lastLanguage) && lastLanguage.equals(currentLanguage)) {
                        String selectChannelJson = FeedConfig.getString("selectedChannelJson", "");
                        String unselectChannelJson = FeedConfig.getString("unselectChannelJson", "");
                        selectedChannels = parseChannelList(selectChannelJson);
                        unselectChannels = parseChannelList(unselectChannelJson);
                        // a stored empty list parses back as null
                        if (selectedChannels == null) {
                            selectedChannels = new ArrayList<>();
                        }
                        if (unselectChannels == null) {
                            unselectChannels = new ArrayList<>();
                        }

                        List<Channel> rtSelect = new ArrayList<>();
                        List<Channel> rtUnselect = new ArrayList<>();
                        boolean isRemove;

                        // Keeps the stored selected channels whose channelCode still appears among
                        // the server keys, in their stored order; channels the server no longer
                        // sends are dropped.
                        for (int i = 0; i < selectedChannels.size(); i++) {
                            isRemove = true;
                            for (int j = 0; j < temps.size(); j++) {
                                if (selectedChannels.get(i).channelCode.equals(temps.get(j).key)) {
                                    isRemove = false;
                                    break;
                                }
                            }
                            if (!isRemove) {
                                rtSelect.add(selectedChannels.get(i));
                            }
                        }

                        // Applies the same filter to the stored unselected channels.
                        for (int i = 0; i < unselectChannels.size(); i++) {
                            isRemove = true;
                            for (int j = 0; j < temps.size(); j++) {
                                if (unselectChannels.get(i).channelCode.equals(temps.get(j).key)) {
                                    isRemove = false;
                                    break;
                                }
                            }
                            if (!isRemove) {
                                rtUnselect.add(unselectChannels.get(i));
                            }
                        }

                        boolean isAdd;
                        // Server channels absent from both stored lists are new: they go to the
                        // end of the selected list while it holds fewer than 12, otherwise to
                        // unselected. Example: stored selected [a, b], unselected [c], server [b,
                        // c, d]; a is dropped, rtSelect becomes [b, d] and rtUnselect [c].
                        for (int i = 0; i < temps.size(); i++) {
                            isAdd = true;
                            for (int j = 0; j < selectedChannels.size(); j++) {
                                if (selectedChannels.get(j).channelCode.equals(temps.get(i).key)) {
                                    isAdd = false;
                                    break;
                                }
                            }

                            if (isAdd) {
                                for (int j = 0; j < unselectChannels.size(); j++) {
                                    if (unselectChannels.get(j).channelCode.equals(temps.get(i).key)) {
                                        isAdd = false;
                                        break;
                                    }
                                }
                            }

                            if (isAdd) {
                                if (rtSelect.size() < 12) {
                                    // A new "cornucopia" channel goes to the front of the selected
                                    // list instead of the end.
                                    if ("cornucopia".equals(temps.get(i).key)) {
                                        rtSelect.add(0, new Channel(3, temps.get(i).language, temps.get(i).key));
                                    } else {
                                        rtSelect.add(new Channel(3, temps.get(i).language, temps.get(i).key));
                                    }
                                } else {
                                    rtUnselect.add(new Channel(3, temps.get(i).language, temps.get(i).key));
                                }
                            }
                        }
                        // Both merged lists are written back, so the next call merges against
                        // them.
                        String rtSelectJson = EntityUtil.channelListToString(rtSelect);
                        FeedConfig.putString("selectedChannelJson", rtSelectJson);
                        String rtUnselectJson = EntityUtil.channelListToString(rtUnselect);
                        FeedConfig.putString("unselectChannelJson", rtUnselectJson);
                        concatChannels.put("select", rtSelect);
                        concatChannels.put("unselect", rtUnselect);

                    } else {
                        // Rebuild: the first 12 server channels, in server order, become selected
                        // and the rest unselected; 15 channels give 12 and 3.
                        selectedChannels = new ArrayList<>();
                        unselectChannels = new ArrayList<>();
                        for (int i = 0; i < temps.size(); i++) {
                            if (i < 12) {
                                selectedChannels.add(new Channel(3, temps.get(i).language, temps.get(i).key));
                            } else {
                                unselectChannels.add(new Channel(3, temps.get(i).language, temps.get(i).key));
                            }
                        }
                        String selectedChannelJson = EntityUtil.channelListToString(selectedChannels);
                        FeedConfig.putString("selectedChannelJson", selectedChannelJson);
                        String unselectChannelJson = EntityUtil.channelListToString(unselectChannels);
                        FeedConfig.putString("unselectChannelJson", unselectChannelJson);
                        concatChannels.put("select", selectedChannels);
                        concatChannels.put("unselect", unselectChannels);

                        // The language is recorded only here, so a later call merges saved lists
                        // only after a rebuild has stored the current language.
                        FeedConfig.putString("last_language", currentLanguage);
                    }

                } else {
                    Logger.warn("Qconf", "loadNetChannelData data empty resp: " + configResponse.toString());
                }
            } else {
                // Reached when data is null or has no channels; any settings in data were still
                // saved above.
                Logger.warn("Qconf", "loadNetChannelData response error, resp: " + configResponse.toString());
            }

        } else {
            Logger.info("response msg: " + (configResponse != null ? (configResponse.msg + " ret: " + configResponse.ret) : "configResponse is null"));
        }
        return concatChannels;
    }

    /**
     * 加载频道数据.
     */
    public Map<String, List<Channel>> loadChannels() {
        // The order is required: common params and the JSON body must be set before execute, and
        // loadNetChannelData then reads the response that execute produced.
        Map<String, String> commonParams = RequestUtils.getCommonparams1();
        setCommonParams(commonParams);
        String parameter = deviceParamsJson();
        Logger.infoWithTag("Qconf", "Qconf, parameter: " + parameter);
        setParameter(parameter);

        execute();
        return loadNetChannelData();
    }

    /**
     * Parses a stored channel JSON array into Channel items; an empty string, the text "null" or
     * an empty array gives null, and any JSON error is rethrown through sneakyThrow.
     */
    private List<Channel> parseChannelList(String json) {
        try {
        List<Channel> result = null;
        if (!TextUtils.isEmpty(json) && !"null".equalsIgnoreCase(json)) {
            JSONArray jsonArray = new JSONArray(json);
            if (jsonArray.length() > 0) {
                result = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        Channel item = parseChannel(jsonObject);
                        result.add(item);
                    }
                }
            }
        }

        return result;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private Channel parseChannel(JSONObject json) {
        // Only title and channelCode come from the JSON, with missing keys read as empty strings;
        // itemType is 3, as for every Channel built in this class.
        Channel item = new Channel(3, "", "");
        item.title = JsonUtils.optString(json, "title", "");
        item.channelCode = JsonUtils.optString(json, "channelCode", "");
        item.itemType = 3;
        return item;
    }

    /**
     * Maps the server keys chKey, chLan and chName onto key, language and name; loadNetChannelData
     * matches on key and passes language as the Channel's second argument.
     */
    private ChannelData parseChannelItem(JSONObject json) {
        ChannelData item = new ChannelData();
        item.key = JsonUtils.optString(json, "chKey", "");
        item.language = JsonUtils.optString(json, "chLan", "");
        item.name = JsonUtils.optString(json, "chName", "");
        return item;
    }


    /**
     * Follows the same null rules as parseChannelList: empty, "null" or an empty array yields
     * null, which loadNetChannelData treats as having no channels.
     */
    private List<ChannelData> parseChannels(String json) {
        try {
        List<ChannelData> result = null;
        if (!TextUtils.isEmpty(json) && !"null".equalsIgnoreCase(json)) {
            JSONArray jsonArray = new JSONArray(json);
            if (jsonArray.length() > 0) {
                result = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        ChannelData item = parseChannelItem(jsonObject);
                        result.add(item);
                    }
                }
            }
        }

        return result;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Reads one ad placement object, used for both the list and detail sections: its ad_ins_pos
     * text goes into title and its strategys array into items, and a blank input gives null.
     */
    private ItemGroup parseAdInsPos(String json) {
        try {
        ItemGroup result = null;
        if (!TextUtils.isEmpty(json) && !"null".equalsIgnoreCase(json)) {
            result = new ItemGroup();

            JSONObject jsonObject = new JSONObject(json);
            result.title = JsonUtils.optString(jsonObject, "ad_ins_pos", "");
            result.items = parseStrategys(JsonUtils.optString(jsonObject, "strategys", ""));
        }

        return result;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private List<RankedItem> parseStrategys(String json) {
        try {
        List<RankedItem> result = null;
        if (!TextUtils.isEmpty(json) && !"null".equalsIgnoreCase(json)) {
            JSONArray jsonArray = new JSONArray(json);
            if (jsonArray.length() > 0) {
                result = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        RankedItem item = parseStrategyItem(jsonObject);
                        result.add(item);
                    }
                }
            }
        }

        return result;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Stores each strategy entry in RankedItem fields by position: ch, ad_posId, ad_style and
     * ins_pos go to name, imageUrl, link and rank, and rank is 0 when ins_pos is missing.
     */
    private RankedItem parseStrategyItem(JSONObject json) {
        RankedItem item = new RankedItem();
        item.name = JsonUtils.optString(json, "ch", "");
        item.imageUrl = JsonUtils.optString(json, "ad_posId", "");
        item.link = JsonUtils.optString(json, "ad_style", "");
        item.rank = JsonUtils.optInt(json, "ins_pos", 0);
        return item;
    }

    /**
     * Builds the StreamConfig whose key and name become ad_appId and ad_appKey in saveAdConfig;
     * the two timeouts go into startTime and endTime (0 when missing), and the list and detail
     * sections into headGroup and tailGroup.
     */
    private StreamConfig parseAdStrategy(String json) {
        try {
        StreamConfig result = null;
        if (!TextUtils.isEmpty(json) && !"null".equalsIgnoreCase(json)) {
            JSONObject jsonObject = new JSONObject(json);
            result = new StreamConfig();
            result.key = JsonUtils.optString(jsonObject, "ad_appId", "");
            result.name = JsonUtils.optString(jsonObject, "ad_appKey", "");
            result.startTime = JsonUtils.optLong(jsonObject, "list_ad_timeout", 0L);
            result.endTime = JsonUtils.optLong(jsonObject, "detail_ad_timeout", 0L);
            result.headGroup = parseAdInsPos(JsonUtils.optString(jsonObject, "list", ""));
            result.tailGroup = parseAdInsPos(JsonUtils.optString(jsonObject, "detail", ""));
        }

        return result;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns null for a blank or "null" data string, which makes saveUiConfig do nothing and
     * saveAdConfig clear the stored ad keys.
     */
    private ConfigData parseConfigData(String json) {
        try {
        ConfigData result = null;
        if (!TextUtils.isEmpty(json) && !"null".equalsIgnoreCase(json)) {
            JSONObject jsonObject = new JSONObject(json);
            result = new ConfigData();
            result.language = JsonUtils.optString(jsonObject, "language", "");
            result.message = JsonUtils.optString(jsonObject, "title_color", "");
            result.version = JsonUtils.optInt(jsonObject, "row_spacing", 0);
            result.count = JsonUtils.optInt(jsonObject, "title_font_size", 0);
            // Missing qjd values fall back to the CloudConfig defaults and qjd_switch to 0, while
            // the five ad and reward switches default to 1, so a server that omits them leaves
            // them on.
            result.frequency = JsonUtils.optInt(jsonObject, "qjd_frequency", CloudConfig.DEFAULT_QJD_FREQUENCY);
            result.insertPosition = JsonUtils.optInt(jsonObject, "qjd_ins_pos", CloudConfig.DEFAULT_QJD_INS_POS);
            result.height = JsonUtils.optInt(jsonObject, "qjd_switch", 0);
            result.showTitle = JsonUtils.optInt(jsonObject, "ad_list_red_pkg", 1);
            result.showBadge = JsonUtils.optInt(jsonObject, "ad_detail_pendant", 1);
            result.enableAd = JsonUtils.optInt(jsonObject, "ad_detail_gold_num", 1);
            result.enableCache = JsonUtils.optInt(jsonObject, "hong_bao_yu", 1);
            result.enableSwipe = JsonUtils.optInt(jsonObject, "check_in_tip", 1);

            String adJson = JsonUtils.optString(jsonObject, "ad_strategy", "");
            result.streamConfig = parseAdStrategy(adJson);

            String channels = JsonUtils.optString(jsonObject, "channels", "");
            result.channels = parseChannels(channels);
        }

        return result;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }


    /**
     * Returns null only for an empty body; otherwise ret and msg default to empty strings, data
     * comes from parseConfigData, and a body that is not valid JSON is rethrown through
     * sneakyThrow.
     */
    private ConfigResponse parseResponse(String json) {
        try {
        if (TextUtils.isEmpty(json)) {
            Logger.warn("Qconf", "parseResp " + json);
            return null;
        }
        JSONObject responseJson = new JSONObject(json);

        ConfigResponse configResponse = new ConfigResponse();
        configResponse.ret = JsonUtils.optString(responseJson, "ret", "");
        configResponse.msg = JsonUtils.optString(responseJson, "msg", "");

        String dataJson = JsonUtils.optString(responseJson, "data", "");
        configResponse.data = parseConfigData(dataJson);

        return configResponse;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }
}
