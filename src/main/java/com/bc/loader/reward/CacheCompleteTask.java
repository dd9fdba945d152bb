/*
 * Runs on the main thread after a verified download and, only if that download's request is still
 * the current one, marks the ad cached and notifies the listener.
 */
package com.bc.loader.reward;

public class CacheCompleteTask implements Runnable {
    final CacheDownloadListener listener;

    public CacheCompleteTask(CacheDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.adImpl.currentRequestId.equals(listener.requestId)) {
            RewardVideoAdImpl adImpl = listener.adImpl;
            adImpl.cached = true;
            if (adImpl.listener != null) {
                adImpl.listener.onRewardVideoCached();
            }
        }
    }
}
