/*
 * Builds analytics events as key-value maps and sends them asynchronously through a shared
 * StatManager configured for the current mode type. Most track methods start from
 * buildCommonParams, then add ad or mediation fields and a uuid or position. trackInit and
 * trackInitError build their own map, with init_type and without country. sendEvent hands the work
 * to the cached pool, and createTracker rebuilds the tracker whenever the mode type changes. Each
 * track method catches every Throwable, so a reporting failure does not reach its caller.
 */
package com.bc.mediation.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.bc.datalayer.api.Urls;
import com.bc.mediation.config.StatManager;
import com.bc.mediation.core.config.PlacementManager;
import com.bc.mediation.core.config.AdConfig;
import com.bc.mediation.core.model.AppConfig;
import com.bc.mediation.core.model.MediationInfo;
import com.bc.mediation.sdk.BcAds;

import java.util.HashMap;
import java.util.Map;

/**
 * 平台运行期事件上报。
 */
public class TrackingReporter {

    /**
     * Cached app version; it is read through DeviceUtils2 whenever it is still empty.
     */
    public static String appVersion;
    /**
     * Mode type the current tracker was set up for; createTracker compares it against the live
     * mode on every call.
     */
    public static String modeType;
    /**
     * Lint's StaticFieldLeak warning is suppressed because the tracker is initialized with a
     * Context and held in a static field.
     */
    @SuppressLint("StaticFieldLeak")
    public static StatManager tracker;


    /**
     * Sent at the start of init with type 1 and before each scheduled refresh with type 2. Its own
     * map carries app id, key, channel, versions, time and init_type, but no country.
     */
    public static void trackInit(Context context, int statusType) {
        try {
            Map<String, Object> props = new HashMap<String, Object>();

            String appId = BcAds.getAppId(context);
            String appKey = BcAds.getAppKey(context);
            String appChannel = BcAds.getAppChannel(context);

            props.put("app_id", appId);
            props.put("app_key", appKey);
            props.put("app_channel", appChannel);
            props.put("sdk_version", "1.3.2");
            props.put("app_version", getAppVersion(context));
            props.put("time", System.currentTimeMillis());
            props.put("init_type", statusType);
            sendEvent(context, "INIT", props);
        } catch (Throwable t) {
        }
    }

    /**
     * Payload is the common fields plus the ad source fields from adConfig and the caller's uuid.
     * A null adConfig throws inside buildAdParams, and the event is then dropped without notice.
     */
    public static void trackImpression(Context context,String uuid, AdConfig adConfig) {
        //exposure
        try {
            Map<String, Object> props = buildCommonParams(context);
            props.putAll(buildAdParams(adConfig));
            props.put("uuid", uuid);

            sendEvent(context, "IMPRESSION", props);

        } catch (Throwable t) {
        }
    }

    /**
     * Same payload shape as trackImpression, under the event name CLICK.
     */
    public static void trackClick(Context context, String uuid, AdConfig adConfig) {
        try {
            Map<String, Object> props = buildCommonParams(context);
            props.putAll(buildAdParams(adConfig));
            props.put("uuid", uuid);

            sendEvent(context, "CLICK", props);

        } catch (Throwable t) {
        }
    }


    /**
     * Same payload shape as trackImpression, under the event name DISLIKE.
     */
    public static void trackDislike(Context context, String uuid, AdConfig adConfig) {
        try {
            Map<String, Object> props = buildCommonParams(context);
            props.putAll(buildAdParams(adConfig));
            props.put("uuid", uuid);

            sendEvent(context, "DISLIKE", props);

        } catch (Throwable t) {
        }

    }

    /**
     * Same payload shape as trackImpression, under the event name DISMISS.
     */
    public static void trackDismiss(Context context, String uuid, AdConfig adConfig) {
        try {
            Map<String, Object> props = buildCommonParams(context);
            props.putAll(buildAdParams(adConfig));
            props.put("uuid", uuid);

            sendEvent(context, "DISMISS", props);

        } catch (Throwable t) {
        }
    }

    public static void trackInitSuccess(Context context, long startTime, int statusType) {
        try {
            Map<String, Object> props = buildCommonParams(context);
            // Elapsed milliseconds since startTime. For example, startTime 1,000 and now 1,450
            // give init_time 450. For a refresh, startTime comes from requestConfig, so the value
            // spans the request plus core setup.
            long time = System.currentTimeMillis() - startTime;
            props.put("init_time", time);
            props.put("init_type", statusType);
            sendEvent(context, "INIT_SUCCESS", props);

        } catch (Throwable t) {
        }
    }

    public static void trackMloadSuccess(Context context, String uuid, AdConfig adConfig, long startTime) {

        try {
            Map<String, Object> props = buildCommonParams(context);
            props.putAll(buildAdParams(adConfig));
            props.put("uuid", uuid);
            // Load time in milliseconds. For example, a start at 2,000 and success at 2,800 give
            // 800.
            long loadTime = System.currentTimeMillis() - startTime;
            props.put("load_time", loadTime);
            sendEvent(context, "MLOAD_SUCCESS", props);

        } catch (Throwable t) {
        }
    }

    /**
     * Records the position id, type and result code exactly as passed; this event carries no uuid.
     */
    public static void trackUserGetCache(Context context, String pos_id, String pos_type, String code) {
        try {
            Map<String, Object> props = buildCommonParams(context);
            props.put("pos_id", pos_id);
            props.put("pos_type", pos_type);
            props.put("code", code);
            sendEvent(context, "USER_GETCACHE", props);

        } catch (Throwable t) {
        }
    }

    /**
     * Same fields as trackUserGetCache, under the event name USER_GETADVIEW.
     */
    public static void trackUserGetAdView(Context context, String pos_id, String pos_type, String code) {
        try {
            Map<String, Object> props = buildCommonParams(context);
            props.put("pos_id", pos_id);
            props.put("pos_type", pos_type);
            props.put("code", code);
            sendEvent(context, "USER_GETADVIEW", props);

        } catch (Throwable t) {
        }

    }

    /**
     * Carries only position fields and the uuid, without ad source fields; trackLoadSuccess adds
     * those.
     */
    public static void trackLoad(Context context, String uuid, String pos_id, String pos_type) {
        try {
            Map<String, Object> props = buildCommonParams(context);
            props.put("uuid", uuid);
            props.put("pos_id", pos_id);
            props.put("pos_type", pos_type);
            sendEvent(context, "LOAD", props);

        } catch (Throwable t) {
        }
    }

    /**
     * Mediation network init start: the common fields plus the network's app id, key and name
     * taken from MediationInfo.
     */
    public static void trackMInit(Context context, MediationInfo info) {
        try {
            Map<String, Object> props = buildCommonParams(context);
            props.putAll(buildInitParams(info));
            sendEvent(context, "M_INIT", props);

        } catch (Throwable t) {
        }
    }

    /**
     * Same fields as trackUserLoad, under the event name USER_LOAD_SUCCESS.
     */
    public static void trackUserLoadSuccess(Context context, String uuid, String pos_id, String pos_type) {
        try {
            Map<String, Object> props = buildCommonParams(context);
            props.put("uuid", uuid);
            props.put("pos_id", pos_id);
            props.put("pos_type", pos_type);
            sendEvent(context, "USER_LOAD_SUCCESS", props);

        } catch (Throwable t) {
        }
    }

    public static void trackMInitSuccess(Context context, MediationInfo info, long startTime) {
        try {
            Map<String, Object> props = buildCommonParams(context);
            props.putAll(buildInitParams(info));
            // Network init duration in milliseconds, measured from the caller's startTime to the
            // moment this map is built.
            long mInitTime = System.currentTimeMillis() - startTime;
            props.put("m_init_time", mInitTime);
            sendEvent(context, "M_INIT_SUCCESS", props);

        } catch (Throwable t) {
        }
    }

    /**
     * Position fields, the uuid and the caller's error code; it has no ad source fields.
     */
    public static void trackLoadError(Context context, String uuid, String pos_id, String pos_type, String error_code) {
        try {
            Map<String, Object> props = buildCommonParams(context);
            props.put("uuid", uuid);
            props.put("pos_id", pos_id);
            props.put("pos_type", pos_type);
            props.put("error_code", error_code);
            sendEvent(context, "LOAD_ERROR", props);

        } catch (Throwable t) {
        }
    }

    /**
     * A null info throws inside buildInitParams, and the error event is then dropped.
     */
    public static void trackMInitError(Context context, MediationInfo info, String error_code) {

        try {
            Map<String, Object> props = buildCommonParams(context);
            props.putAll(buildInitParams(info));
            props.put("error_code", error_code);
            sendEvent(context, "M_INIT_ERROR", props);

        } catch (Throwable t) {
        }
    }

    /**
     * Mirrors trackInit with an added error_code. SdkInitializer.notifyError calls it for every
     * init failure, including ones that happen before any config is stored.
     */
    public static void trackInitError(Context context, String error_code, int statusType) {
        try {
            Map<String, Object> props = new HashMap<String, Object>();

            String appId = BcAds.getAppId(context);
            String appKey = BcAds.getAppKey(context);
            String appChannel = BcAds.getAppChannel(context);

            props.put("app_id", appId);
            props.put("app_key", appKey);
            props.put("app_channel", appChannel);
            props.put("sdk_version", "1.3.2");
            props.put("app_version", getAppVersion(context));
            props.put("time", System.currentTimeMillis());
            props.put("error_code", error_code);
            props.put("init_type", statusType);
            sendEvent(context, "INIT_ERROR", props);
        } catch (Throwable t) {
        }
    }


    /**
     * Same payload shape as trackImpression, under the event name MLOAD.
     */
    public static void trackMload(Context context, String uuid, AdConfig adConfig) {
        try {
            Map<String, Object> props = buildCommonParams(context);
            props.putAll(buildAdParams(adConfig));
            props.put("uuid", uuid);

            sendEvent(context, "MLOAD", props);

        } catch (Throwable t) {
        }
    }


    /**
     * Unlike trackLoad, this event includes the ad source fields and a load_time in milliseconds
     * since startTime.
     */
    public static void trackLoadSuccess(Context context, String uuid, AdConfig adConfig, long startTime) {
        try {
            Map<String, Object> props = buildCommonParams(context);
            props.putAll(buildAdParams(adConfig));
            props.put("uuid", uuid);
            long loadTime = System.currentTimeMillis() - startTime;
            props.put("load_time", loadTime);
            sendEvent(context, "LOAD_SUCCESS", props);

        } catch (Throwable t) {
        }
    }

    /**
     * Ad source fields, the uuid and the error code, under the event name MLOAD_ERROR.
     */
    public static void trackMloadError(Context context, String uuid, AdConfig adConfig, String error_code) {
        try {
            Map<String, Object> props = buildCommonParams(context);
            props.putAll(buildAdParams(adConfig));
            props.put("uuid", uuid);
            props.put("error_code", error_code);
            sendEvent(context, "MLOAD_ERROR", props);

        } catch (Throwable t) {
        }
    }

    /**
     * Position fields and the uuid only, under the event name USER_LOAD.
     */
    public static void trackUserLoad(Context context, String uuid, String pos_id, String pos_type) {
        try {
            Map<String, Object> props = buildCommonParams(context);
            props.put("uuid", uuid);
            props.put("pos_id", pos_id);
            props.put("pos_type", pos_type);
            sendEvent(context, "USER_LOAD", props);

        } catch (Throwable t) {
        }
    }

    /**
     * Same as trackUserLoad plus the caller's error code.
     */
    public static void trackUserLoadError(Context context, String uuid, String pos_id, String pos_type, String error_code) {
        try {
            Map<String, Object> props = buildCommonParams(context);
            props.put("uuid", uuid);
            props.put("pos_id", pos_id);
            props.put("pos_type", pos_type);
            props.put("error_code", error_code);
            sendEvent(context, "USER_LOAD_ERROR", props);

        } catch (Throwable t) {
        }
    }

    /**
     * Returns at once; the map is read later on a cached-pool thread, so callers must not change
     * it after the call. createTracker runs on that worker thread, so the mode check happens when
     * the event is sent, not when it is built.
     */
    public static void sendEvent(final Context context, final String eventName, final Map<String, Object> params) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    StatManager tracker = createTracker(context);
                    tracker.trackEvent(eventName, params);
                } catch (Throwable t) {
                }
            }
        };
        TaskExecutor.cachedPool.execute(task);
    }

    /**
     * Has the same effect as createTracker, so calling it can rebuild the tracker if the mode type
     * has changed.
     */
    public static StatManager getTracker(Context context) {
        return createTracker(context);
    }

    // ==================== 工具方法 ====================

    public static Map<String, Object> buildAdParams(AdConfig adConfig) {
        // adConfig must be non-null. The priority and price values go in as returned, with no
        // conversion.
        Map<String, Object> props = new HashMap<>();
        props.put("pos_id", adConfig.getPosId());
        props.put("pos_type", adConfig.getPosType());
        props.put("adsense_id", adConfig.getAdsenseId());
        props.put("ads_name", adConfig.getName());
        props.put("ads_appid", adConfig.getAdsAppId());
        props.put("ads_app_key", adConfig.getAdsAppKey());
        props.put("ads_posid", adConfig.getAdsPosId());
        props.put("priority", adConfig.getPriority());
        props.put("config_adn", adConfig.getConfigAdn());
        props.put("price", adConfig.getPrice());
        return props;
    }

    public static Map<String, Object> buildInitParams(MediationInfo info) {
        // Reuses the ads_appid, ads_app_key and ads_name keys, so network init events and ad
        // events share field names.
        Map<String, Object> props = new HashMap<>();
        props.put("ads_appid", info.getAppId());
        props.put("ads_app_key", info.getAppKey());
        props.put("ads_name", info.getName());
        return props;
    }

    public static Map<String, Object> buildCommonParams(Context context) {
        Map<String, Object> props = new HashMap<String, Object>();
        String appId = BcAds.getAppId(context);
        String appKey = BcAds.getAppKey(context);
        String appChannel = BcAds.getAppChannel(context);
        // Falls back to an empty country when no AppConfig is stored yet, so early events still
        // send.
        AppConfig config = PlacementManager.getAppConfig(context);
        props.put("app_id", appId);
        props.put("app_key", appKey);
        props.put("app_channel", appChannel);
        props.put("sdk_version", "1.3.2");
        props.put("app_version", getAppVersion(context));
        // Taken when the map is built, not when the event is later sent on the pool.
        props.put("time", System.currentTimeMillis());
        props.put("country", config == null ? "" : config.getCountry());
        return props;
    }

    public static String getAppVersion(Context context) {
        // The read is cached only once it returns a non-empty value; an empty result is retried on
        // the next call.
        if (TextUtils.isEmpty(appVersion)) {
            appVersion = DeviceUtils2.readAppVersion(context);
        }
        return appVersion;
    }

    /**
     * Synchronized on the class, so concurrent sendEvent tasks cannot set up the tracker at the
     * same time. It rebuilds when no tracker exists yet or the live mode differs from modeType.
     * For example, switching from mode "1" to "0" reinitializes it with the test settings.
     */
    public static synchronized StatManager createTracker(Context context) {
        if (tracker == null || !BcAds.getModeType(context).equals(modeType)) {
            modeType = BcAds.getModeType(context);
            // The instance from StatManager.getInstance is initialized again with the new mode's
            // app name, URL and debug flag.
            tracker = StatManager.getInstance();
            boolean bDebug;
            String appName;
            String url;
            // Mode "0" also turns on debug. Modes "2", "3" and "4" share the overseas app name but
            // post to different hosts. Every other mode uses the default host.
            switch (modeType) {
                case "0":
                    // 测试环境
                    appName = "juhe_sdk";
                    url = "http://track-test.example/songshu/v1/track";
                    bDebug = true;
                    break;
                case "2":
                    appName = "overseas_juhe_sdk";
                    url = "https://track.overseas-a.example/songshu/v1/track";
                    bDebug = false;
                    break;
                case "3":
                    appName = "overseas_juhe_sdk";
                    url = "http://track.overseas-b.example/songshu/v1/track";
                    bDebug = false;
                    break;
                case "4":
                    appName = "overseas_juhe_sdk";
                    url = "http://track.region.example/songshu/v1/track";
                    bDebug = false;
                    break;
                default:
                    appName = "juhe_sdk";
                    url = "http://track.main.example/songshu/v1/track";
                    bDebug = false;
                    break;
            }

            // The URL passes through Urls.redirect, as the config URL does.
            tracker.init(context, appName, 5, 10, bDebug, Urls.redirect(url));
            // Pending trace and auto logs are uploaded right after each setup, so a mode switch
            // also triggers an upload.
            tracker.uploadTraceLog();
            tracker.uploadAutoLog();
        }
        return tracker;
    }
}
