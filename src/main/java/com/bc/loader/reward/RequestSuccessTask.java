/*
 * Applies a successful ad response on the main thread. An ad with a video becomes the loaded ad
 * and its video caching starts, while a missing ad or video is reported as failure 1008. Either
 * way, loading is cleared at the end.
 */
package com.bc.loader.reward;

import com.bc.activities.details.tracker.AdTracker;
import com.calvotro.loader.AdInfo;
import com.bc.loader.code.ErrorMessages;

public class RequestSuccessTask implements Runnable {
    final AdInfo adInfo;
    final AdRequestCallback callback;
    final String requestId;
    /**
     * Holds the callback's loadedTime, not the request start; the start comes from
     * callback.requestTime.
     */
    final long requestTime;

    public RequestSuccessTask(AdRequestCallback callback, final AdInfo adInfo, final String requestId, final long requestTime) {
        this.callback = callback;
        this.adInfo = adInfo;
        this.requestId = requestId;
        this.requestTime = requestTime;
    }

    @Override
    public void run() {
        RewardVideoAdImpl adImpl = callback.adImpl;
        if (adInfo != null && adInfo.getVideo() != null) {
            adImpl.adInfo = adInfo;
            adImpl.loaded = true;
            // A positive TTL in milliseconds sets an absolute expiry, e.g. 30000 at now 1000 gives
            // 31000; otherwise expireTime keeps the 0 set by loadAd, which never expires.
            int ttl = adImpl.adInfo.getVideo().getPreloadTtl();
            if (ttl > 0) {
                adImpl.expireTime = System.currentTimeMillis() + ttl;
            }
            AdTracker.getInstance().track(adInfo);
            if (adImpl.listener != null) {
                adImpl.listener.onRewardVideoAdLoad();
            }
            adImpl.cacheVideo(adInfo, requestId,
                    callback.requestTime, requestTime);
        } else {
            if (adImpl.listener != null) {
                adImpl.listener.onAdFailed(1008, ErrorMessages.getMessage(1008));
            }
            adImpl.reportUseTime(adInfo, 1008, callback.requestTime, requestTime, 0, false);
        }
        // Cleared only after the result is applied, so a new loadAd cannot start while this
        // response is half processed.
        adImpl.loading.set(false);
    }
}
