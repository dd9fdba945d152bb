/*
 * Static entry point for the feed module. init stores the application context, app id and app key,
 * then starts the ad SDK and the gift SDK in that order. Later calls get the API objects through
 * lazily created singletons. clearMem drops the values that MemUtils holds and the cached code
 * map.
 */
package com.hs.feed.loader;

import android.content.Context;

import com.hs.feed.api.DotApi;
import com.hs.feed.api.FeedApi;
import com.hs.feed.utils.FeedMemCacheUtil;
import com.hs.feed.utils.GiftHelper;
import com.hs.feed.utils.MemUtils;
import com.hs.feed.utils.NativeADHelper;
import com.hs.feed.utils.SLog;

import app.events.AppGlobals;

public class BcFeed {

    public static FeedApi mFeedApi;

    public static DotApi mDotApi;

    /**
     * Any Throwable is caught and logged, so a failure in one step skips the later steps but never
     * reaches the caller.
     */
    public static void init(Context pContext, String pAppId, String pAppKey) {
        try {
            long startTime = System.currentTimeMillis();
            // The global context and the id and key are set before the SDKs start, in case those
            // SDKs read them.
            AppGlobals.appContext = pContext;
            //初始化必要配置参数
            MemUtils.putAppId(pAppId);
            MemUtils.putAppKey(pAppKey);
            //初始化广告sdk
            NativeADHelper.get().initAdSDK(pContext);
            //初始化礼包sdk
            GiftHelper.get().initGiftSDK(pContext, pAppId);
            long endTime = System.currentTimeMillis();
            // Logs the elapsed time in milliseconds; for example, a start at 1000 and an end at
            // 1250 log a cost of 250.
            SLog.i("init cost: " + (endTime - startTime) + " appId:" + pAppId);
        } catch (Throwable pThrowable) {
            SLog.e("init appId:" + pAppId, pThrowable);
        }
    }

    /**
     * The instance is created on the first call and reused by every later call.
     */
    public static FeedApi getFeedApi() {
        if (mFeedApi == null) {
            mFeedApi = new FeedApi();
        }
        return mFeedApi;
    }

    public static DotApi getDotApi() {
        if (mDotApi == null) {
            mDotApi = new DotApi();
        }
        return mDotApi;
    }

    /**
     * The mFeedApi and mDotApi instances are left in place.
     */
    public static void clearMem() {
        MemUtils.clear();
        FeedMemCacheUtil.codeMap.clear();
    }
}
