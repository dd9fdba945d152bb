package com.bc.event;

import android.content.Context;

import com.bc.adcache.AdCacheManager;

import java.util.Map;

/**
 * Statistics events of the ad views (request, load, show, failures), sent with the ad events of
 * {@link AdCacheManager}.
 */
public class EventTracker {

    public static final EventReporter reporter = new EventReporter();
    public static final EventReporter instance = reporter;

    public static class EventReporter {

        public static void report(Context context, int eventId, Map params) {
            AdCacheManager.getInstance().reportStat(eventId, params);
        }
    }
}
