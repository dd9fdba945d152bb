/*
 * Acts as a shared entry point that records app credentials, starts the wrapped CloverApi2 once
 * for each new set of credentials, and forwards ad requests and event reports to it. init checks
 * and stores the credentials through isInit, can refuse to run outside the main process, and then
 * passes a parameter map built with putParam to init2. When test mode is on, the test-server flag
 * goes through initConfigValue before init2 runs. Before each requestAd, updateAppInfo pushes the
 * panda credentials from the last non-panda init to AdCacheManager.
 */
package com.calvotro.loader;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bc.api.CloverApi2;
import com.bc.adcache.AdCacheManager;
import com.bc.util.LogUtils;
import com.bc.util.ProcessUtils;
import com.bc.util.WXMiniProgramHelper;

import java.util.HashMap;
import java.util.Map;

public class CloverApi {
    public static final String TAG = "CloverApi";

    /**
     * The holder class is initialized only when getInstance first reads it, so the shared instance
     * is created lazily and, under JVM class-initialization rules, exactly once even across
     * threads.
     */
    private static final class InstanceHolder {
        public static final CloverApi instance = new CloverApi(new CloverApi2());

        public static CloverApi getInstance() {
            return instance;
        }
    }

    /**
     * Every forwarding method below goes through this object, which is assigned in the
     * constructor.
     */
    public CloverApi2 cloverApi;
    public String appId;
    public String appKey;
    public boolean testMode;
    /**
     * These copy the credentials from the last non-panda init and are read by updateAppInfo; a
     * panda init leaves them unchanged.
     */
    public String panda_appId;
    public String panda_appKey;
    public boolean panda_testMode;

    public static CloverApi getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The constructor is public, so callers can build instances besides the shared one, each
     * wrapping the CloverApi2 it is given.
     */
    public CloverApi(CloverApi2 cloverApi) {
        Log.d(TAG, "cloverApi : " + cloverApi);
        this.cloverApi = cloverApi;
    }

    public void init(Context context, String appId, String appKey) {
        init(context, appId, appKey, false);
    }

    public void init(Context context, String appId, String appKey, boolean testMode) {
        // Defaults to a main-process-only, non-panda init.
        init(context, appId, appKey, testMode, true, false);
    }

    public void init(Context context, String appId, String appKey, boolean testMode, boolean mainProcessOnly, boolean isPandaStore) {
        if (context == null) {
            LogUtils.logError(TAG, "appContext is null");
            return;
        }
        // isInit stores the new credentials before the process check below, so a repeat call with
        // the same values returns here even if the earlier call stopped at that check.
        if (isInit(appId, appKey, testMode, isPandaStore)) {
            LogUtils.log("CloverApi has init,ret. appId:" + appId + " appKey:" + appKey + "testMode:" + testMode);
            return;
        }
        String currentProcessName = ProcessUtils.getCurrentProcessName(context);
        LogUtils.log("CloverApi init appId:" + appId + " appKey:" + appKey + "testMode:" + testMode);
        // The main process is the one whose name equals the package name; a process named after
        // the package plus a suffix fails the equals test, and init stops.
        if (mainProcessOnly) {
            if (currentProcessName == null) {
                currentProcessName = ProcessUtils.getCurrentProcessName(context);
            }
            if (TextUtils.isEmpty(currentProcessName) || !currentProcessName.equals(context.getPackageName())) {
                LogUtils.logError(TAG, "not main process, this process is " + currentProcessName);
                return;
            }
        }
        LogUtils.log("CloverApi init appId:" + appId + " appKey:" + appKey + "testMode:" + testMode);

        HashMap<String, Object> hashMap = new HashMap<>();
        // Storing the application context means the map never carries an Activity or another
        // short-lived context.
        putParam(hashMap, "appContext", context.getApplicationContext());
        putParam(hashMap, "appId", appId);
        putParam(hashMap, "appKey", appKey);
        // Test mode is not put in the map; it reaches CloverApi2 as a SERVER_TEST config value
        // applied before init2.
        if (testMode) {
            Map<String, Object> testModeMap = new HashMap<>();
            testModeMap.put("SERVER_TEST", true);
            initConfigValue(testModeMap);
        }
        cloverApi.init2(hashMap, isPandaStore);
    }

    /**
     * This runs before every requestAd, so the stored panda credentials are sent again each time;
     * if either one is empty, AdCacheManager is not called.
     */
    public void updateAppInfo() {
        LogUtils.logError(TAG, "initPanda appId is " + this.panda_appId + ", appKey is " + this.panda_appKey);
        if (TextUtils.isEmpty(this.panda_appId) || TextUtils.isEmpty(this.panda_appKey)) {
            LogUtils.logError(TAG, "initPanda appId or appKey is null");
            return;
        }
        AdCacheManager.getInstance().setAppCredentials(this.panda_appId, this.panda_appKey, false);
    }


    /**
     * The entry is dropped silently when the map is null, the key is empty or the value is null;
     * for example, a null appKey leaves the map passed to init2 with no appKey entry.
     */
    public static void putParam(Map<String, Object> map, String key, Object obj) {
        if (!(map == null || TextUtils.isEmpty(key) || obj == null)) {
            map.put(key, obj);
        }
    }


    /**
     * Keys from the second map overwrite entries with the same key in the first.
     */
    public static void putParam(Map<String, Object> m, Map<String, Object> m2) {
        if (m != null && m2 != null) {
            m.putAll(m2);
        }
    }

    /**
     * Null or empty maps are not forwarded.
     */
    public void initConfigValue(Map<String, Object> map) {
        if (map != null && !map.isEmpty()) {
            cloverApi.initConfigValue(map);
        }
    }

    public AdRequester getAdRequester(String source, AdRequester.AdRequesterListener adRequesterListener, boolean debugMode) {
        // Debug mode is set on the shared CloverApi2, so it affects every requester, not only the
        // one returned.
        cloverApi.setDebugMode(debugMode);
        AdRequester adRequester = new AdRequester(this);
        AdRequestBean requestBean = adRequester.getRequestBean();
        // When the requester has no bean, it is returned without a source or listener.
        if (requestBean != null) {
            requestBean.setSource(source);
            requestBean.setListener(new AdListenerWrapper(adRequesterListener));
        }
        return adRequester;
    }

    /**
     * Works like the three-argument form and also sets position and count on the bean.
     */
    public AdRequester getAdRequester(String source, AdRequester.AdRequesterListener adRequesterListener, boolean debugMode, int position, int count) {
        cloverApi.setDebugMode(debugMode);
        AdRequester adRequester = new AdRequester(this);
        AdRequestBean requestBean = adRequester.getRequestBean();
        if (requestBean != null) {
            requestBean.setSource(source);
            requestBean.setListener(new AdListenerWrapper(adRequesterListener));
            requestBean.setPosition(position);
            requestBean.setCount(count);
        }
        return adRequester;
    }

    public void interceptApk(boolean intercept) {
        cloverApi.interceptApk(intercept);
    }

    /**
     * Returns true if already initialized with the same credentials and mode;
     * otherwise stores them (and, unless this is a panda init, the panda credentials too).
     */
    private boolean isInit(String appId, String appKey, boolean testMode, boolean isPanda) {
        // True only when both values are non-empty, match the stored ones and testMode is
        // unchanged; for example, stored credentials with testMode false, called again with
        // testMode true, return false and are overwritten.
        if (!(TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || !appId.equals(this.appId) || !appKey.equals(this.appKey) || testMode != this.testMode)) {
            return true;
        }
        this.appId = appId;
        this.appKey = appKey;
        this.testMode = testMode;
        // A panda init updates only appId, appKey and testMode and keeps the earlier credentials
        // for updateAppInfo.
        if (!isPanda) {
            this.panda_appId = appId;
            this.panda_appKey = appKey;
            this.panda_testMode = testMode;
        }
        return false;
    }

    /**
     * This only reports the ad through reportEventBean; nothing else happens in this method.
     */
    public void launchWXMiniProgram(AdInfo adInfo) {
        cloverApi.reportEventBean(adInfo);
    }

    public void onAppEvent(AdInfo adInfo, int eventType) {
        cloverApi.reportEvent(adInfo, eventType);
    }

    public void onEvent(AdInfo adInfo, int eventType, boolean flag) {
        cloverApi.reportEventWithFlag(adInfo, eventType, flag);
    }

    public void onJgEvent(AdInfo adInfo, int eventType, AdInfo.AdInfoCallback adInfoCallback) {
        cloverApi.reportEventWithListener(adInfo, eventType, adInfoCallback);
    }

    public void overWXLog() {
        WXMiniProgramHelper.init();
    }

    /**
     * Refreshes the cache credentials first, then returns the string CloverApi2 gives for the
     * request.
     */
    public String requestAd(AdRequestBean adRequestBean) {
        updateAppInfo();
        return cloverApi.requestAd(adRequestBean);
    }

    public void setWXMiniProgramEnable(boolean enable) {
        // This writes a static flag, so the setting applies to the whole process rather than to
        // one instance.
        WXMiniProgramHelper.enabled = enable;
    }

}
