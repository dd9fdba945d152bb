/*
 * Inserts native ads from a mediation SDK into a news list and supplies single ads for the top and
 * bottom slots of a detail page. A singleton initializes the SDK from app config, parses an ad
 * strategy once, and keeps one BcNative loader per placement and ad type in mBcNativeCache. Feed
 * or detail code then asks for ads, which getCacheAd either reads straight from the SDK cache or
 * requests and waits for up to a time limit. The AdListener callbacks hand loaded ads back through
 * bcNativeAdMap and release waiting latches, while nativeADMap ties SDK load ids to inserted items
 * so clicks and impressions can be reported. Setup must finish before ads appear: a request made
 * while the loader cache is empty only starts setup and returns no ad.
 */
package com.hs.feed.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import com.bc.mediation.core.SdkInitializer;
import com.bc.mediation.sdk.BcAds;
import com.bc.mediation.sdk.SdkInitListener;
import com.bc.mediation.sdk.ad.nativead.BcNative;
import com.bc.mediation.sdk.ad.nativead.BcNativeAd;
import com.bc.mediation.sdk.ad.nativead.NativeAdListener;
import com.bc.mediation.sdk.ad.nativead.ViewBinder;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hs.feed.model.ad.StreamConfig;
import com.hs.feed.model.entity.BCNews;
import com.hs.feed.model.entity.NativeAD;
import com.hs.feed.model.entity.NativeAD.AD_TYPE;
import com.hs.feed.model.entity.EntityUtil;

import app.events.FeedConfig;
import app.events.ThemeColors;
import app.events.AppGlobals;
import app.resources3.ResourceIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class NativeADHelper {

    public static final String TAG = "[NativeADHelper]";

    /**
     * Default wait budget in milliseconds, used when the strategy's startTime is not positive;
     * list insertion splits it evenly across the strategy items.
     */
    public static final int AD_OVERTIME_FOR_LIST = 3000;
    public static final int AD_OVERTIME_FOR_DETAIL = 3000;
    public static final String TYPE_LIST = "list";
    public static final String TYPE_DETAIL = "detail";
    /**
     * Rank values of tailGroup items that pick the top or bottom detail slot; initBcNativeObjs and
     * getDetailNativeAd ignore items with any other rank.
     */
    public static final int DETAIL_TOP = 0;
    public static final int DETAIL_BOTTOM = 1;
    public static final String DEFAULT_CHANNEL = "feed";
    public static final int IS_MEDIATION = 1;
    /**
     * Filtered, sorted strategy lists keyed by TYPE_LIST or TYPE_DETAIL joined with the channel,
     * e.g. "listfeed". An empty list is stored but treated as a miss on lookup, so a channel with
     * no matching items is recomputed on every call.
     */
    public Map<String, List<StreamConfig.ItemGroup.RankedItem>> channelAdStrategyMap = new HashMap<>();

    /**
     * Loaders keyed by placement id concatenated with adType.getType(), so one placement can hold
     * separate loaders for list, detail top and detail bottom.
     */
    public Map<String, BcNative> mBcNativeCache = new ArrayMap<>();

    /**
     * App id of the last init request; a different id forces a new SDK init even if the SDK
     * reports itself initialized.
     */
    public String mLastAppId;

    /**
     * Parsed strategy; once non-null it is returned as is and never re-read from config.
     */
    public StreamConfig mAdStrategy;

    /**
     * Maps SDK load id to the NativeAD handed out, so onClick and onImpression can find the item
     * to report. Entries are added on each insertion and removed only in getViewFromAd when an ad
     * is swapped.
     */
    public Map<String, NativeAD> nativeADMap = new HashMap<>();
    /**
     * Written by the SDK load callback and read by the thread waiting in getCacheAd, hence a
     * concurrent map.
     */
    public Map<String, BcNativeAd> bcNativeAdMap = new ConcurrentHashMap<>();

    /**
     * One latch per pending load id; the success or failure callback removes it and counts it down
     * to wake the waiting thread.
     */
    public Map<String, CountDownLatch> countDownLatchMap = new ConcurrentHashMap<>();
    /**
     * Load ids whose wait timed out; a later successful load for one of these ids is discarded
     * instead of being stored in bcNativeAdMap.
     */
    public List<String> deprecatedAdIdList = new LinkedList<>();

    /**
     * The instance is created by Holder's class initialization on the first get(), which the JVM
     * runs once.
     */
    public static NativeADHelper get() {
        return Holder.instance;
    }

    private static class Holder {
        public static NativeADHelper instance = new NativeADHelper();
    }

    private NativeADHelper() {
    }

    /**
     * Binds a list ad row: text uses the theme title color and the cloud-configured size and line
     * spacing unless those hold their ERROR_* sentinel values. The close button forwards to the
     * adapter's item child click listener with the holder's click position, so removing an ad goes
     * through the same handler as other child clicks.
     */
    public void updateNativeItem(View convertView, NativeAD nativeAD, final BaseViewHolder holder) {
        TextView textView = convertView.findViewById(ResourceIds.ViewIds.ad_text);
        textView.setVisibility(View.VISIBLE);
        textView.setTextColor(ThemeColors.titleColor);

        //设置字体大小
        if (CloudConfig.listTitleSize != CloudConfig.ERROR_TITLE_SIZE) {
            textView.setTextSize(CloudConfig.listTitleSize);
        }

        //设置行间距
        if (CloudConfig.listTitleLineSpacing != CloudConfig.ERROR_LINE_SPACING) {
            textView.setLineSpacing(CloudConfig.listTitleLineSpacing, 1f);
        }

        // Reading the ad info can throw; it is caught so the close button below is still wired. An
        // empty text leaves whatever text the view already had.
        try {
            if (!TextUtils.isEmpty(nativeAD.nativeAd.getInfo().text)) {
                textView.setText(nativeAD.nativeAd.getInfo().text);
            }
        } catch (Throwable e) {
            SLog.e(TAG + "showNativeAD", e);
        }
        convertView.findViewById(ResourceIds.ViewIds.tv_remove_img).setBackgroundResource(ThemeColors.closeIcon);
        convertView.findViewById(ResourceIds.ViewIds.tv_remove).setOnClickListener(v -> {
            if (holder.getAdapter().getOnItemChildClickListener() != null)
                holder.getAdapter().getOnItemChildClickListener().onItemChildClick(holder.getAdapter(), v, holder.getClickPosition());
        });
    }

    /**
     * Init with no listener; any exception is logged and swallowed.
     */
    public void initAdSDK(Context ctx) {
        try {
            initAdSDK(ctx, null);
        } catch (Throwable e) {
            SLog.e(TAG + "initAdSDK", e);
        }
    }

    /**
     * Reads app id and key from FeedConfig and reports -2 for missing credentials or -3 when the
     * SDK fails. The listener may be called before this method returns (already initialized) or
     * later from the SDK callback.
     */
    public void initAdSDK(Context ctx, NativeInitListener nativeInitListener) {
        final String adAppId = FeedConfig.getString("ad_appId", "");
        final String adAppKey = FeedConfig.getString("ad_appKey", "");

        if (TextUtils.isEmpty(adAppId) || TextUtils.isEmpty(adAppKey)) {
            String errMsg = TAG + "initSDK return appId, appKey invalid!, adAppId:" + adAppId;
            SLog.e(errMsg);
            if (nativeInitListener != null) {
                nativeInitListener.onError(-2, errMsg);
            }
            return;
        }

        // Already initialized with the same app id: report success synchronously without calling
        // the SDK again.
        if (isInited() && !TextUtils.isEmpty(mLastAppId) && mLastAppId.equals(adAppId)) {
            SLog.i(TAG + "initSDK return, sdk has initialized");
            if (nativeInitListener != null) {
                nativeInitListener.onSuccess();
            }
            return;
        }
        // Recorded before the SDK answers; a failed init still leaves isInited() false, so the
        // next call retries.
        mLastAppId = adAppId;
        SLog.i(TAG + "[NativeAD] init call, appId: " + adAppId + " isTest: " + Builder.isTestMode());
        // Mode is TEST in test mode and OVERSEAS_IDN otherwise, as chosen by getMode.
        BcAds.init(ctx, adAppId, adAppKey, getMode(), "feed", new SdkInitListener() {
            @Override
            public void onSuccess() {
                SLog.i(TAG + "[NativeAD] init success");
                if (nativeInitListener != null) {
                    nativeInitListener.onSuccess();
                }
            }

            @Override
            public void onError(String msg) {
                String errMsg = TAG + "[NativeAD] init failed, msg=" + msg + " adAppId： " + adAppId + " ctx：" + ctx;
                SLog.e(errMsg);
                if (nativeInitListener != null) {
                    nativeInitListener.onError(-3, errMsg);
                }
            }
        });
    }

    private BcAds.ModeType getMode() {
        return Builder.isTestMode() ? BcAds.ModeType.TEST : BcAds.ModeType.OVERSEAS_IDN;
    }

    /**
     * Initializes the SDK and, only on success, creates the loaders; init errors are ignored here.
     */
    public void initGlobalBcNativeObjs() {
        try {
            initAdSDK(AppGlobals.getAppContext(), new NativeInitListener() {
                @Override
                public void onSuccess() {
                    initBcNativeObjs();
                }
                @Override
                public void onError(int errCode, String errMsg) {

                }
            });
        } catch (Throwable e) {
            SLog.e(TAG + "initGlobalBcNativeObjs", e);
        }
    }

    /**
     * Public entry for list insertion: the list is modified in place from the init success
     * callback. When the SDK is already initialized with the same app id, insertion happens before
     * this method returns.
     */
    public void insertNadInNews(List<BCNews> newsList, final String channel, boolean waitIfNoAds) {
        try {
            initAdSDK(AppGlobals.getAppContext(), new NativeInitListener() {
                @Override
                public void onSuccess() {
                    insertNativeADInNews(newsList, channel, waitIfNoAds);
                }

                @Override
                public void onError(int errCode, String errMsg) {
                }
            });
        } catch (Throwable e) {
            SLog.e(TAG + "insertNativeAD", e);
        }
    }

    /**
     * Creates a LIST loader for each headGroup item and a DETAIL_TOP or DETAIL_BOTTOM loader for
     * each tailGroup item of rank 0 or 1. The placement id comes from the item's imageUrl field.
     * Loaders already in the cache are kept, so repeated calls do not replace them.
     */
    private void initBcNativeObjs() {
        StreamConfig adStrategy = loadAdStrategy();

        if (adStrategy != null && adStrategy.headGroup != null && adStrategy.headGroup.items != null) {
            for (StreamConfig.ItemGroup.RankedItem rankedItem : adStrategy.headGroup.items) {
                BcNative bcNative = getBcNativeCache(rankedItem.imageUrl, AD_TYPE.LIST);
                if (bcNative != null) {
                    continue;
                }
                bcNative = new BcNative(AppGlobals.getAppContext(), rankedItem.imageUrl, createViewBinders(), new AdListener());
                putBcNative(rankedItem.imageUrl, AD_TYPE.LIST, bcNative);
            }
        }

        if (adStrategy != null && adStrategy.tailGroup != null && adStrategy.tailGroup.items != null) {
            for (StreamConfig.ItemGroup.RankedItem rankedItem : adStrategy.tailGroup.items) {
                BcNative bcNative = null;
                if (rankedItem.rank == 0) {
                    bcNative = getBcNativeCache(rankedItem.imageUrl, AD_TYPE.DETAIL_TOP);
                } else if (rankedItem.rank == 1) {
                    bcNative = getBcNativeCache(rankedItem.imageUrl, AD_TYPE.DETAIL_BOTTOM);
                } else {
                    continue;
                }
                if (bcNative != null) {
                    continue;
                }
                if (rankedItem.rank == 0) {
                    bcNative = new BcNative(AppGlobals.getAppContext(), rankedItem.imageUrl, createViewBinders(), new AdListener());
                    putBcNative(rankedItem.imageUrl, AD_TYPE.DETAIL_TOP, bcNative);
                } else {
                    bcNative = new BcNative(AppGlobals.getAppContext(), rankedItem.imageUrl, createViewBinders(), new AdListener());
                    putBcNative(rankedItem.imageUrl, AD_TYPE.DETAIL_BOTTOM, bcNative);
                }
            }
        }
    }

    private void insertNativeADInNews(List<BCNews> newsList, final String channel, boolean waitIfNoAds) {
        if (ListUtils.isEmpty(newsList)) {
            SLog.i(TAG + "insertNativeAD newsList is empty, abroad false!");
            return;
        }
        // The bid of the first news item is copied onto every inserted ad.
        String bid = newsList.get(0).bid;

        List<StreamConfig.ItemGroup.RankedItem> adStrategys = getStrategys(TYPE_LIST, channel);
        if (ListUtils.isEmpty(adStrategys)) {
            return;
        }

        // No loaders yet: start setup and insert nothing, so the first call after startup places
        // no ads.
        if (mBcNativeCache.size() <= 0) {
            SLog.i(TAG + "insertNativeAD mBcNativeCache is empty");
            initGlobalBcNativeObjs();
            return;
        }

        SparseBooleanArray arrayPoss = new SparseBooleanArray();

        // Each item gets an equal share of the budget, e.g. 3000 ms with 3 items gives 1000 ms
        // each; with waitIfNoAds false the share is 0 and getCacheAd only reads the SDK cache
        // without loading.
        final long waitTimeForEachAd = waitIfNoAds ? getAdOvertimeForList() / adStrategys.size() : 0;
        for (StreamConfig.ItemGroup.RankedItem rankedItem : adStrategys) {
            // Ranks below 0, above the list size, or already filled are skipped; rank equal to
            // size appends at the end. A rank marked false after an invalid ad can still be tried
            // by a later item with the same rank.
            if (rankedItem.rank < 0 || rankedItem.rank > newsList.size() || arrayPoss.get(rankedItem.rank)) {
                continue;
            }
            BcNative bcNative = getBcNativeCache(rankedItem.imageUrl, AD_TYPE.LIST);
            if (bcNative != null) {
                BcNativeAd bcNativeAd = getCacheAd(bcNative, waitTimeForEachAd);
                if (bcNative.isAdValid(bcNativeAd)) {
                    NativeAD nativeAD = new NativeAD();
                    nativeAD.position = rankedItem.rank;
                    nativeAD.adKey = rankedItem.imageUrl;
                    nativeAD.nativeAd = bcNativeAd;
                    nativeAD.ad_id = bcNativeAd.getLoadId();

                    nativeAD.bid = bid;
                    nativeAD.channel = channel;
                    nativeAD.adType = AD_TYPE.LIST;

                    // Because the list grows as ads go in, ranks are positions in the final list:
                    // with 10 news items and ranks 2 and 5, the first ad lands at index 2 and the
                    // second at index 5 of the 11-item list. An ad already at that index is
                    // replaced rather than stacked.
                    if (nativeAD.position < newsList.size()) {
                        if (newsList.get(nativeAD.position) instanceof NativeAD) {
                            newsList.set(nativeAD.position, nativeAD);
                        } else {
                            newsList.add(nativeAD.position, nativeAD);
                        }
                    } else {
                        newsList.add(nativeAD.position, nativeAD);
                    }

                    arrayPoss.put(rankedItem.rank, true);
                    nativeADMap.put(nativeAD.ad_id, nativeAD);

                    // Reports the insertion with the same action arguments that the detail path
                    // and getViewFromAd use.
                    BCNewsReportHelper.getInstance().reportAction("55", "", "", MemUtils.getExp_ids(), nativeAD.bid, nativeAD.channel, 0, "", "");

                    SLog.i(TAG + "insertNativeAD insert ad item, pos:" + nativeAD.position
                            + " placementId:" + nativeAD.adKey + " ad_id: " + nativeAD.ad_id + " channel:" + nativeAD.channel);
                } else {
                    arrayPoss.put(rankedItem.rank, false);
                    SLog.i(TAG + "insertNativeAD bcNative invalid, ad_posId: " + rankedItem.imageUrl + " channel:" + channel + " NativeAD: " + bcNativeAd);
                }
            } else {
                SLog.i(TAG + "insertNativeAD bcNative is empty, ad_posId: " + rankedItem.imageUrl + " channel:" + channel);
            }
        }

    }

    /**
     * Selects headGroup items whose name contains the channel, whose name is "any", or any named
     * item when the channel is empty; unnamed items are skipped. For example a name "feed,video"
     * matches channels "feed" and "video". The result is sorted by RankedItem's own ordering and
     * cached.
     */
    private List<StreamConfig.ItemGroup.RankedItem> getListStrategys(String channel) {
        List<StreamConfig.ItemGroup.RankedItem> result = channelAdStrategyMap.get(TYPE_LIST + channel);
        if (!ListUtils.isEmpty(result)) {
            return result;
        }

        StreamConfig adStrategy = loadAdStrategy();
        if (adStrategy != null && adStrategy.headGroup != null && adStrategy.headGroup.items != null) {
            if (!adStrategy.headGroup.items.isEmpty()) {
                SLog.i(TAG + "获取配置信息 " + adStrategy.headGroup.items.get(0).imageUrl);
            }
            List<StreamConfig.ItemGroup.RankedItem> adStrategyList = new ArrayList<>(3);

            for (StreamConfig.ItemGroup.RankedItem rankedItem : adStrategy.headGroup.items) {
                if (TextUtils.isEmpty(rankedItem.name)) {
                    continue;
                }
                if (rankedItem.name.contains(channel)) {
                    adStrategyList.add(rankedItem);
                } else if ("any".equals(rankedItem.name)) {
                    adStrategyList.add(rankedItem);
                } else if (TextUtils.isEmpty(channel)) {
                    adStrategyList.add(rankedItem);
                }
            }

            Collections.sort(adStrategyList);
            // Cached even when empty, but the lookup above treats an empty list as a miss.
            channelAdStrategyMap.put(TYPE_LIST + channel, adStrategyList);
            if (!adStrategyList.isEmpty()) {
                return adStrategyList;
            }
        } else {
            SLog.i(TAG + "getListStrategys, adStrategy is empty!");
        }
        return null;
    }

    /**
     * Same matching rules as getListStrategys, applied to tailGroup items and cached under the
     * TYPE_DETAIL key.
     */
    private List<StreamConfig.ItemGroup.RankedItem> getDetailStrategys(String channel) {
        List<StreamConfig.ItemGroup.RankedItem> result = channelAdStrategyMap.get(TYPE_DETAIL + channel);
        if (!ListUtils.isEmpty(result)) {
            return result;
        }

        StreamConfig adStrategy = loadAdStrategy();
        if (adStrategy != null && adStrategy.tailGroup != null && adStrategy.tailGroup.items != null) {
            List<StreamConfig.ItemGroup.RankedItem> adStrategyList = new ArrayList<>(3);
            for (StreamConfig.ItemGroup.RankedItem rankedItem : adStrategy.tailGroup.items) {
                if (TextUtils.isEmpty(rankedItem.name)) {
                    continue;
                }
                if (rankedItem.name.contains(channel)) {
                    adStrategyList.add(rankedItem);
                } else if ("any".equals(rankedItem.name)) {
                    adStrategyList.add(rankedItem);
                } else if (TextUtils.isEmpty(channel)) {
                    adStrategyList.add(rankedItem);
                }
            }
            Collections.sort(adStrategyList);
            channelAdStrategyMap.put(TYPE_DETAIL + channel, adStrategyList);
            if (!adStrategyList.isEmpty()) {
                return adStrategyList;
            }
        } else {
            SLog.i(TAG + "getStrategyList, adStrategy is empty!");
        }
        return null;
    }

    /**
     * Any type other than TYPE_LIST or TYPE_DETAIL is logged and yields null.
     */
    private List<StreamConfig.ItemGroup.RankedItem> getStrategys(String type, String channel) {
        if (TYPE_LIST.equals(type)) {
            return getListStrategys(channel);
        } else if (TYPE_DETAIL.equals(type)) {
            return getDetailStrategys(channel);
        }
        SLog.e(TAG, "type error," + type);
        return null;
    }

    /**
     * Returns one ad for the requested detail slot, blocking the caller up to the detail timeout.
     * Items of the other slot's rank are skipped; the search stops at the first item whose loader
     * exists, whether or not its ad is valid.
     */
    public NativeAD getDetailNativeAd(String channel, String bid, AD_TYPE adType) {
        List<StreamConfig.ItemGroup.RankedItem> adStrategys = getStrategys(TYPE_DETAIL, channel);
        if (ListUtils.isEmpty(adStrategys)) {
            return null;
        }

        if (mBcNativeCache.size() <= 0) {
            SLog.i(TAG + "insertNativeAD mBcNativeCache is empty");
            initGlobalBcNativeObjs();
            return null;
        }
        for (StreamConfig.ItemGroup.RankedItem item : adStrategys) {
            if (item.rank == DETAIL_TOP || item.rank == DETAIL_BOTTOM) {
                if ((adType == AD_TYPE.DETAIL_TOP && item.rank == DETAIL_BOTTOM) || (adType == AD_TYPE.DETAIL_BOTTOM && item.rank == DETAIL_TOP)) {
                    continue;
                }
                // Looked up with the requested adType, matching the key initBcNativeObjs used for
                // this slot.
                BcNative bcNative = getBcNativeCache(item.imageUrl, adType);
                if (bcNative != null) {
                    BcNativeAd bcNativeAd = getCacheAd(bcNative, getAdOvertimeForDetail());
                    if (bcNative.isAdValid(bcNativeAd)) {
                        NativeAD nativeAD = new NativeAD();
                        nativeAD.position = item.rank;
                        nativeAD.adKey = item.imageUrl;
                        nativeAD.nativeAd = bcNativeAd;
                        nativeAD.ad_id = bcNativeAd.getLoadId();
                        nativeAD.bid = bid;
                        nativeAD.channel = channel;
                        nativeAD.adType = adType;

                        nativeADMap.put(nativeAD.ad_id, nativeAD);


                        BCNewsReportHelper.getInstance().reportAction("55", "", "", MemUtils.getExp_ids(), nativeAD.bid, nativeAD.channel, 0, "", "");

                        SLog.i(TAG + "insertNativeAD insert ad item, pos:" + nativeAD.position
                                + " placementId:" + nativeAD.adKey + " ad_id: " + nativeAD.ad_id + " channel:" + nativeAD.channel);
                        return nativeAD;
                    } else {
                        SLog.i(TAG + "insertNativeAD bcNative invalid, ad_posId: " + item.imageUrl + " channel:" + channel + " NativeAD: " + bcNativeAd);
                        // An invalid ad ends the search instead of trying the next item.
                        return null;
                    }
                } else {
                    SLog.i(TAG + "insertNativeAD bcNative is empty, ad_posId: " + item.imageUrl + " channel:" + channel);
                }
            }
        }
        return null;
    }

    /**
     * Returns the SDK view for an inserted ad, or null when the loader is missing, no valid ad is
     * available, or an exception occurs. If the held ad has become invalid, a cached one is taken
     * without waiting and the load id and nativeADMap entry are updated so click and impression
     * callbacks still find this item.
     */
    public View getViewFromAd(NativeAD nativeAD, AD_TYPE adType, View convertView) {
        try {
            final BcNative bcNative = getBcNativeCache(nativeAD.adKey, adType);
            if (bcNative != null) {
                if (!bcNative.isAdValid(nativeAD.nativeAd)) {
                    nativeADMap.remove(nativeAD.ad_id);
                    nativeAD.nativeAd = getCacheAd(bcNative, 0);
                    if (bcNative.isAdValid(nativeAD.nativeAd)) {
                        nativeAD.ad_id = nativeAD.nativeAd.getLoadId();
                        nativeADMap.put(nativeAD.ad_id, nativeAD);
                        BCNewsReportHelper.getInstance().reportAction("55", "", "", MemUtils.getExp_ids(), nativeAD.bid, nativeAD.channel, 0, "", "");
                    }
                }

                if (!bcNative.isAdValid(nativeAD.nativeAd)) {
                    SLog.i(TAG + "bcNativeAd not valid");
                    return null;
                }

                return bcNative.getNativeAdView(nativeAD.nativeAd, convertView);
            }
        } catch (Throwable e) {
            SLog.e(TAG + "getViewFromAd", e);
        }
        return null;
    }

    private ViewBinder makeDetailTopViewBinder() {
        return new ViewBinder.Builder(ResourceIds.LayoutIds.layout_native_ad2).
                titleId(ResourceIds.ViewIds.ad_title).
                mideaId(ResourceIds.ViewIds.ad_media).
                callToActionId(ResourceIds.ViewIds.ad_btn).
                build();
    }

    private ViewBinder makeDetailBottomViewBinder() {
        return new ViewBinder.Builder(ResourceIds.LayoutIds.layout_native_ad3).
                titleId(ResourceIds.ViewIds.ad_title).
                textId(ResourceIds.ViewIds.ad_text).
                iconId(ResourceIds.ViewIds.ad_icon).
                mideaId(ResourceIds.ViewIds.ad_media).
                callToActionId(ResourceIds.ViewIds.ad_btn).
                build();
    }

    /**
     * Parses the strategy from config on first use; an empty config leaves it null so it is read
     * again next time, and parse errors are logged and yield null.
     */
    private StreamConfig loadAdStrategy() {
        try {
            if (mAdStrategy != null) {
                return mAdStrategy;
            }
            String adStrategyFromCloud = FeedConfig.getString("ad_strategy", "");
            if (!TextUtils.isEmpty(adStrategyFromCloud)) {
                mAdStrategy = EntityUtil.parseAdStrategy(adStrategyFromCloud);
            }
            return mAdStrategy;
        } catch (Throwable e) {
            SLog.e(TAG + "loadAdStrategy error", e);
        }
        return null;
    }

    /**
     * The key is plain string concatenation of placement id and type string, the same form
     * putBcNative writes.
     */
    private BcNative getBcNativeCache(String sdkSpot, AD_TYPE adType) {
        return mBcNativeCache.get(sdkSpot + adType.getType());
    }

    private void putBcNative(String adKey, AD_TYPE adType, BcNative bcNative) {
        mBcNativeCache.put(adKey + adType.getType(), bcNative);
    }

    /**
     * An exception from the SDK check is treated as not initialized.
     */
    private boolean isInited() {
        try {
            return SdkInitializer.isInitialized();
        } catch (Throwable e) {
            SLog.e(TAG + "isInited error", e);
        }
        return false;
    }

    /**
     * One listener per loader; all of them share the helper's maps, so load ids must be unique
     * across loaders.
     */
    private class AdListener implements NativeAdListener {

        @Override
        public void onADLoad(BcNativeAd ad, String adId) {
            // A load that finishes after its wait timed out is dropped and its mark cleared, so
            // unclaimed ads do not pile up in bcNativeAdMap.
            if (deprecatedAdIdList.contains(adId)) {
                deprecatedAdIdList.remove(adId);
                SLog.d(TAG, TAG + "[NativeAD] load success but timeout.");
            } else {
                bcNativeAdMap.put(adId, ad);
                SLog.d(TAG, TAG + "[NativeAD] load success");
            }

            // The ad is stored before the latch is released, so the waking thread finds it in
            // bcNativeAdMap.
            if(countDownLatchMap.containsKey(adId)){
                CountDownLatch countDownLatch = countDownLatchMap.remove(adId);
                if(countDownLatch != null) countDownLatch.countDown();
            }
        }

        @Override
        public void onADFail(String errorCode, String adId) {
            SLog.e(TAG, TAG + "[NativeAD] load failed, errorCode=" + errorCode);
            // Clears any timeout mark and wakes the waiter, which then finds no ad and returns
            // null.
            deprecatedAdIdList.remove(adId);
            if(countDownLatchMap.containsKey(adId)){
                CountDownLatch countDownLatch = countDownLatchMap.remove(adId);
                if(countDownLatch != null) countDownLatch.countDown();
            }
        }

        //关闭广告回调
        @Override
        public void onADDislike(String s) {

        }

        @Override
        public void onClick(String adId) {
            SLog.d(TAG, TAG + "[NativeAD] clicked ad_id:" + adId);
            // Only ads recorded in nativeADMap by an insertion path are reported.
            NativeAD ad = nativeADMap.get(adId);
            if (ad != null) {
                BCNewsReportHelper.getInstance().reportAdClick(ad, ad.channel);
            }
        }

        @Override
        public void onImpression(String adId) {
            SLog.i(TAG, TAG + "[NativeAD] onImpression ad_id:" + adId);
            // Impressions are reported the same way as clicks, only for ids known to nativeADMap.
            NativeAD ad = nativeADMap.get(adId);
            if (ad != null) {
                BCNewsReportHelper.getInstance().reportAdShowValid(ad, ad.channel);
            }
        }
    }


    /**
     * Callback for initAdSDK; onError receives -2 for missing credentials and -3 for an SDK init
     * failure.
     */
    public interface NativeInitListener {
        void onSuccess();
        void onError(int errCode, String errMsg);
    }

    /**
     * With waitTime 0 returns the SDK's cached ad directly. Otherwise starts a load, registers a
     * latch under its load id, waits up to waitTime milliseconds, then takes the loaded ad out of
     * bcNativeAdMap.
     */
    private BcNativeAd getCacheAd(BcNative bcNative, long waitTime) {
        long start = System.currentTimeMillis();
        try {
            if (waitTime == 0) {
                SLog.i(TAG + "getCacheAd costTime:" + (System.currentTimeMillis() - start));
                return bcNative.getCacheAd();
            }
            final CountDownLatch countDownLatch = new CountDownLatch(1);

            String loadAdId = bcNative.loadAd();

            // the load callback releases the latch; wait at most waitTime for it
            countDownLatchMap.put(loadAdId, countDownLatch);

            try {
                // Returns when released or after the timeout; an interruption is logged and then
                // handled like a timeout.
                countDownLatch.await(waitTime, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                SLog.e("InterruptedException ", e);
            }


            // Removing the ad means each loaded ad is handed out once.
            BcNativeAd bcNativeAd = bcNativeAdMap.remove(loadAdId);

            if (bcNativeAd != null) {
                SLog.i(TAG + "getCacheAd costTime:" + (System.currentTimeMillis() - start));
                return bcNativeAd;
            } else {
                // an ad arriving after the timeout is dropped by the listener
                deprecatedAdIdList.add(loadAdId);
                return null;
            }

        } catch (Throwable e) {
            // Any other failure is logged with the elapsed time and gives null.
            SLog.e(TAG, "getCacheAd ex：getCacheAd costTime:" + (System.currentTimeMillis() - start), e);
            return null;
        }
    }

    /**
     * The strategy's startTime serves as the list wait budget in milliseconds; a missing strategy
     * or a non-positive value falls back to 3000.
     */
    private long getAdOvertimeForList() {
        StreamConfig adStrategy = loadAdStrategy();
        if (adStrategy != null && adStrategy.startTime > 0) return adStrategy.startTime;
        return AD_OVERTIME_FOR_LIST;
    }

    /**
     * The strategy's endTime serves as the detail wait in milliseconds, with the same fallback
     * rule.
     */
    private long getAdOvertimeForDetail() {
        StreamConfig adStrategy = loadAdStrategy();
        if (adStrategy != null && adStrategy.endTime > 0) return adStrategy.endTime;
        return AD_OVERTIME_FOR_DETAIL;
    }

    /**
     * Builds the four layout binders given to every loader, each tagged with a distinct native
     * type number; the three-picture binder also maps the second and third media views.
     */
    private List<ViewBinder> createViewBinders() {
        List<ViewBinder> viewBinders = new ArrayList<>();
        ViewBinder obitBinder = new ViewBinder.Builder(ResourceIds.LayoutIds.mediation_big_picture_abroad)
                .titleId(ResourceIds.ViewIds.ad_text)
                .sourceId(ResourceIds.ViewIds.ad_source)
                .mideaId(ResourceIds.ViewIds.ad_media)
                .privacyId(ResourceIds.ViewIds.ad_privacy)
                .callToActionId(ResourceIds.ViewIds.ad_btn)
                .build();
        obitBinder.setNativeType(1);
        viewBinders.add(obitBinder);

        ViewBinder threeBinder=new ViewBinder.Builder(ResourceIds.LayoutIds.mediation_three_picture)
                .titleId(ResourceIds.ViewIds.ad_text)
                .sourceId(ResourceIds.ViewIds.ad_source)
                .mideaId(ResourceIds.ViewIds.ad_media)
                .midea2Id(ResourceIds.ViewIds.ad_media2)
                .midea3Id(ResourceIds.ViewIds.ad_media3)
                .privacyId(ResourceIds.ViewIds.ad_privacy)
                .callToActionId(ResourceIds.ViewIds.ad_btn)
                .build();
        threeBinder.setNativeType(3);
        viewBinders.add(threeBinder);

        ViewBinder smallBinder=new ViewBinder.Builder(ResourceIds.LayoutIds.mediation_small_picture)
                .titleId(ResourceIds.ViewIds.ad_text)
                .sourceId(ResourceIds.ViewIds.ad_source)
                .mideaId(ResourceIds.ViewIds.ad_media)
                .privacyId(ResourceIds.ViewIds.ad_privacy)
                .callToActionId(ResourceIds.ViewIds.ad_btn)
                .build();
        smallBinder.setNativeType(2);
        viewBinders.add(smallBinder);

        ViewBinder bigBinder=new ViewBinder.Builder(ResourceIds.LayoutIds.mediation_big_picture)
                .titleId(ResourceIds.ViewIds.ad_text)
                .sourceId(ResourceIds.ViewIds.ad_source)
                .mideaId(ResourceIds.ViewIds.ad_media)
                .privacyId(ResourceIds.ViewIds.ad_privacy)
                .callToActionId(ResourceIds.ViewIds.ad_btn)
                .build();
        bigBinder.setNativeType(4);
        viewBinders.add(bigBinder);
        return viewBinders;
    }
}
