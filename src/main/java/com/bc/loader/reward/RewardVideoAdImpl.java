/*
 * Implements a reward video ad whose load, timeout, caching and show steps share mutable state,
 * much of it updated through tasks posted to the main-thread handler. loadAd resets that state,
 * arms a timeout message and starts a request whose id becomes currentRequestId. Callbacks compare
 * against that id, so results of superseded or timed-out requests are ignored. A successful
 * response marks the ad loaded and starts the video download, which later marks it cached. showAd
 * launches the player activity once per load, and reportUseTime sends stage timings for each
 * outcome.
 */
package com.bc.loader.reward;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bc.activities.RewardVideoActivity;
import com.bc.activities.details.tracker.AdTracker;
import com.bc.event.EventTracker;
import com.bc.util.CacheAssetUtils;
import com.bc.util.LogUtils;
import com.calvotro.loader.AdInfo;
import com.calvotro.loader.AdRequester;
import com.calvotro.loader.CloverApi;
import com.bc.loader.code.ErrorMessages;
import com.bc.loader.listener.RewardVideoListener;
import com.bc.loader.opensdk.BCAsset;
import com.bc.loader.opensdk.BCRewardVideoAd;
import com.bc.loader.opensdk.BCVideo;
import com.bc.loader.view.AdView;

import app.events.LocationUtil;

import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class RewardVideoAdImpl extends AdView implements BCRewardVideoAd {

    /**
     * Timeout in milliseconds; 0 or less sends no timeout message, so the load then ends only
     * through the requester's callbacks.
     */
    public long timeout = 5000L;
    public int orientation;
    public boolean mute;
    public AdInfo adInfo = null;
    /**
     * Id of the request in flight; an empty string means none, and any callback whose id differs
     * is treated as outdated.
     */
    public String currentRequestId = "";
    public AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Set by the timeout message so that a late success is only reported and a late failure is
     * ignored.
     */
    public AtomicBoolean timedOut = new AtomicBoolean(false);
    public boolean loaded = false;
    public boolean cached = false;
    public String listenerUuid;
    public RewardVideoListener listener;
    /**
     * Absolute time in milliseconds after which a loaded ad no longer counts as loaded; 0 means no
     * expiry.
     */
    public long expireTime = 0;

    @Override
    public boolean isRewardVideoCached() {
        return isRewardVideoLoaded() && cached;
    }

    @Override
    public boolean isRewardVideoLoaded() {
        // True only while an ad is held, not yet shown, and either without expiry or before it;
        // e.g. expireTime 31000 at now 31000 is already expired.
        return adInfo != null && loaded && (expireTime == 0 || expireTime > System.currentTimeMillis());
    }


    @Override
    public void loadAd() {
        // A load already in progress makes this call a no-op; loading is cleared by timeout, by
        // failure or at the end of RequestSuccessTask.
        if (loading.get())
            return;


        loading.set(true);
        timedOut.set(false);
        currentRequestId = "";
        loaded = false;
        cached = false;
        expireTime = 0;
        if (timeout > 0) {
            // Message 1 is the timeout, removed by AdRequestCallback when a result arrives in
            // time.
            mHandler.sendEmptyMessageDelayed(1, timeout);
        }
        long requestTime = System.currentTimeMillis();

        int screenWidth = LocationUtil.getScreenWidth(mContext);
        int screenHeight = LocationUtil.getScreenHeight(mContext);

        AdRequester requester = CloverApi.getInstance()
                .getAdRequester(mPosId, new AdRequestCallback(this, requestTime), false, screenWidth, screenHeight);

        requester.setAdType(8);
        requester.setStartTime(requestTime);
        requester.setOrientation(this.orientation);
        requester.request();
        currentRequestId = requester.getRequestId();
    }

    @Override
    public void setListener(RewardVideoListener rewardVideoListener) {
        listener = rewardVideoListener;
    }

    @Override
    public void showAd() {


        if (isRewardVideoLoaded()) {
            // Clearing loaded makes each loaded ad showable once; another show needs a new loadAd.
            loaded = false;
            Intent intent = new Intent(mContext, RewardVideoActivity.class);
            intent.putExtra("uuid", adInfo.getUuid());
            intent.putExtra("listener_uuid", listenerUuid);
            intent.putExtra("mOrientation", orientation);
            intent.putExtra("isMute", mute);
            intent.putExtra("isRewardVideoCached", cached);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            if (listener != null) {
                listener.onAdFailed(1010, ErrorMessages.getMessage(1010));
            }
        }
    }

    /**
     * Collects settings before build(); a timeout of 0, the default, keeps the ad's 5000 ms
     * default.
     */
    public static class Builder2 extends AdView.Builder implements BCRewardVideoAd.Builder {
        public RewardVideoListener listener;
        public long timeout;
        public boolean mute = false;
        public int orientation = 1;

        public Builder2(Context context) {
            super(context);
        }

        @Override
        public void setTimeout(long time) {
            timeout = time;
        }

        @Override
        public void setListener(RewardVideoListener rewardVideoListener) {
            listener = rewardVideoListener;
        }

        @Override
        public void setOrientation(int orient) {
            orientation = orient;
        }

        @Override
        public void setMute(boolean m) {
            mute = m;
        }

        @Override
        public RewardVideoAdImpl build() {
            RewardVideoAdImpl impl = new RewardVideoAdImpl(context);
            impl.mContext = context;
            impl.mTestMode = testMode;
            impl.mPosId = posId;
            impl.listenerUuid = UUID.randomUUID().toString();
            impl.listener = listener;
            if (timeout > 0) {
                impl.timeout = timeout;
            }
            impl.orientation = orientation;
            impl.mute = mute;

            // Registers the listener under a fresh random uuid, the same one showAd passes to the
            // activity.
            AdTracker.getInstance().register(impl.listenerUuid, listener);
            return impl;
        }
    }

    /**
     * Runs on the main looper. Message 1 ends the current load as timed out: it clears the request
     * id so later results count as outdated, notifies failure 1001 and reports event 101021 with
     * the position id.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {//timeout
                LogUtils.logWarning("RewardVideoAd", "requestAd. timeout");
                timedOut.set(true);
                currentRequestId = "";
                loading.set(false);
                if (listener != null) {
                    listener.onAdFailed(1001, ErrorMessages.getMessage(1001));
                }
                HashMap<String, Object> eventMap = new HashMap<>();
                eventMap.put("adsense_posid", mPosId);
                EventTracker.EventReporter.report(mContext, 101021, eventMap);
            }
        }
    };

    private RewardVideoAdImpl(Context context) {
        super(context);
    }

    /**
     * Builds an asset from the ad's video and asks CacheAssetUtils to download it. A true return
     * is treated as already cached: the ad is marked cached at once if the request is still
     * current, and a timing report with isCache true is sent. Otherwise the result arrives later
     * through CacheDownloadListener.
     */
    void cacheVideo(final AdInfo info, final String requestId,
                            final long startTime, final long loadedTime) {
        BCVideo video = info.getVideo();
        final BCAsset asset = new BCAsset(video.getVideoUrl(), 2, video.getVideoSize(), video.getMd5());

        if (CacheAssetUtils.downloadVideo(mContext, asset, false, new CacheDownloadListener(this, info, startTime, loadedTime, asset, requestId))) {

            if (currentRequestId.equals(requestId)) {
                cached = true;
                if (listener != null) {
                    listener.onRewardVideoCached();
                }
            }
            reportUseTime(info, 0, startTime, loadedTime, System.currentTimeMillis(), true);
        }
    }


    /**
     * Sends event 10131 with stage timings between startTime, the ad's response and load times,
     * loadedTime and finishedTime; negative durations are left out. E.g. start 1000, response
     * 1200, ad loaded 1300, loadedTime 1350 and finishedTime 0 give t1 200, t2 100 and t3 50,
     * while t4 and t5 are skipped.
     */
    void reportUseTime(final AdInfo adInfo, int code, long startTime, long loadedTime, long finishedTime, boolean isCache) {
        if (adInfo != null) {
            HashMap<String, Object> eventMap = new HashMap<>();
            eventMap.put("ad_posid", mPosId);
            String pkg = mContext.getPackageName();
            eventMap.put("app_pkg", pkg);
            fillAdParams(adInfo, eventMap);
            long t1Time = adInfo.getResponseTime() - startTime;
            long t2Time = adInfo.getLoadedTime() - adInfo.getResponseTime();
            long t3Time = loadedTime - adInfo.getLoadedTime();
            long t4Time = finishedTime - loadedTime;
            long t5Time = finishedTime - startTime;
            eventMap.put("video_is_cache", isCache);
            eventMap.put("code", code);
            eventMap.put("time_out", timeout);
            String resultStr = "";
            if (t1Time >= 0) {
                eventMap.put("t1", t1Time);
                resultStr += "t1 = " + t1Time;
            }
            if (t2Time >= 0) {
                eventMap.put("t2", t2Time);
                resultStr += ", t2 = " + t2Time;
            }
            if (t3Time >= 0) {
                eventMap.put("t3", t3Time);
                resultStr += ", t3 = " + t3Time;
            }
            if (t4Time >= 0) {
                eventMap.put("t4", t4Time);
                resultStr += ", t4 = " + t4Time;
            }
            if (t5Time >= 0) {
                eventMap.put("t5", t5Time);
                resultStr += ", t5 = " + t5Time;
            }
            LogUtils.logWarning("RewardVideoAd", resultStr);
            EventTracker.EventReporter.report(mContext, 10131, eventMap);
        } else {
            LogUtils.logError("RewardVideoAd", "eventAdUseTime adInfo is null");
        }
    }

    /**
     * Adds the ad's id, request id, type and trans_data extra to the event map; a null argument
     * adds nothing.
     */
    private void fillAdParams(final AdInfo adInfo, HashMap<String, Object> result) {
        if (result != null && adInfo != null) {
            result.put("ad_id", adInfo.getAdId());
            result.put("ad_request_id", adInfo.getRequestId());
            result.put("trans_data", adInfo.getExtra("trans_data"));
            result.put("ad_type", adInfo.getAdType());
        }
    }
}
