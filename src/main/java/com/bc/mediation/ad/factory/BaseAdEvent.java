/*
 * Holds the state shared by a loaded ad: its context, config, placement id, a usage state, a
 * result code and the load timestamp. It also derives cache expiry from the load timestamp and the
 * config's cache duration.
 */
package com.bc.mediation.ad.factory;

import android.content.Context;

import com.bc.mediation.core.config.AdConfig;

public abstract class BaseAdEvent {
    public Context context;
    public AdConfig config;
    public String placementId;
    /**
     * 0 means not yet ready, 1 means ready (markReady) and 2 means used (markUsed). Only isReady
     * and isUsed interpret these values.
     */
    public int state = 0;
    public int resultCode = -1;
    public long loadTime = 0;

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public abstract String getName();

    public String getPlacementId() {
        return placementId;
    }

    public AdConfig getConfig() {
        return config;
    }

    public void markReady() {
        state = 1;
    }

    public void markUsed() {
        state = 2;
    }

    public boolean isReady() {
        return state == 1;
    }

    public boolean isUsed() {
        return state == 2;
    }

    public int getResultCode() {
        return resultCode;
    }

    public long getLoadTime() {
        return loadTime;
    }

    /**
     * Expired once more than getCacheDuration milliseconds have passed since loadTime. This needs
     * a non-null config.
     */
    public boolean isCacheExpired() {
        return (System.currentTimeMillis() - getLoadTime()) > getConfig().getCacheDuration();
    }

    /**
     * Example: loadTime 1000, duration 5000 and now 4000 give 2000. Once the window has passed,
     * the result is clamped to 0 rather than going negative.
     */
    public int getRemainingCacheTime() {
        long cacheTime = getLoadTime() + getConfig().getCacheDuration() - System.currentTimeMillis();
        if (cacheTime > 0) {
            return (int) cacheTime;
        } else {
            return 0;
        }
    }
}
