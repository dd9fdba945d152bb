package sdk.ads.stats;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counters of the splash / banner image loads: how many ad images were requested and how many came from the
 * cache.
 */
public class AdCachePrefs {
    public static final String PREF_NAME = "clover_ad_cache";
    public static final String KEY_REQUEST_COUNT = "request_count";
    public static final String KEY_CACHE_HIT_COUNT = "cache_hit_count";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void increaseRequestCount(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences p = prefs(context);
        p.edit().putInt(KEY_REQUEST_COUNT, p.getInt(KEY_REQUEST_COUNT, 0) + 1).apply();
    }

    public static void recordCacheHit(Context context, boolean fromCache) {
        if (context == null || !fromCache) {
            return;
        }
        SharedPreferences p = prefs(context);
        p.edit().putInt(KEY_CACHE_HIT_COUNT, p.getInt(KEY_CACHE_HIT_COUNT, 0) + 1).apply();
    }

    public static int getRequestCount(Context context) {
        return prefs(context).getInt(KEY_REQUEST_COUNT, 0);
    }

    public static int getCacheHitCount(Context context) {
        return prefs(context).getInt(KEY_CACHE_HIT_COUNT, 0);
    }
}
