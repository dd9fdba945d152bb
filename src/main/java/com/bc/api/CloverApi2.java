/*
 * Public entry point of the ad SDK. init2 checks the credentials and sets up the shared
 * AdCacheManager, and requests and event reports are then forwarded to it. Most calls check the
 * initialized flag first and only log and return while it is false. Config values are written
 * straight into static AdConfig fields, so they apply to every user of AdConfig.
 */
package com.bc.api;

import android.content.Context;
import android.text.TextUtils;

import com.bc.adcache.AdCacheManager;
import com.bc.config.AdConfig;
import com.bc.util.LogUtils;
import com.calvotro.loader.AdInfo;
import com.calvotro.loader.AdListenerWrapper;
import com.calvotro.loader.AdRequestBean;
import com.calvotro.loader.AdRequestExtra;

import app.text.TextBuilder;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class CloverApi2 {

    /**
     * Becomes true only after a complete first init2. A failed check leaves it false, so a later
     * init2 runs the full setup again.
     */
    public AtomicBoolean initialized = new AtomicBoolean(false);

    // 缓存管理类
    public AdCacheManager cacheManager;

    /**
     * Read from the "appContext" param on the first setup path. Repeat init2 calls reuse it for
     * logging.
     */
    public Context context;
    public String appId;
    public String appKey;

    /**
     * 初始化
     *
     * @param params 初始化参数
     */
    public void init2(Map<String, Object> params, boolean webViewAgentControl) {
        LogUtils.logWarning("CloverApi", "[init]");

        // Once initialized, a repeat call only passes the new appId and appKey to
        // setAppCredentials. The context is not read again and cacheManager.init is not repeated.
        if (initialized.get()) {
            appId = (String)params.get("appId");
            appKey = (String)params.get("appKey");

            TextBuilder.logInfo("init in poster ", context.getPackageName(), "CloverApi");
            if (TextUtils.isEmpty(appId)) {
                LogUtils.logError("CloverApi", "[init] app id is null");
                return;
            }

            if (TextUtils.isEmpty(appKey)) {
                LogUtils.logError("CloverApi", "[init] app key is null");
                return;
            }

            cacheManager = AdCacheManager.getInstance();
            cacheManager.setAppCredentials(appId, appKey, webViewAgentControl);
        } else {
            if (params == null) {
                LogUtils.logError("CloverApi", "[init] params is null");
                return;
            }

            // The checks run in the order params, context, appId, appKey. The first one that is
            // missing logs and stops, leaving initialized false.
            context = (Context)params.get("appContext");
            if (context == null) {
                LogUtils.logError("CloverApi", "[init] app context is null");
                return;
            }

            appId = (String)params.get("appId");
            appKey = (String)params.get("appKey");

            TextBuilder.logInfo("init in poster ", context.getPackageName(), "CloverApi");
            if (TextUtils.isEmpty(appId)) {
                LogUtils.logError("CloverApi", "[init] app id is null");
                return;
            }

            if (TextUtils.isEmpty(appKey)) {
                LogUtils.logError("CloverApi", "[init] app key is null");
                return;
            }

            cacheManager = AdCacheManager.getInstance();
            cacheManager.init(context, appId, appKey, webViewAgentControl);

            // This is set last, after cacheManager.init returns, so requests are refused until the
            // manager is set up.
            initialized.set(true);
        }
    }

    public void interceptApk(boolean intercept) {
        // This is a global flag. reportEvent does nothing while it is false.
        AdConfig.interceptApk = intercept;
        LogUtils.logWarning("CloverApi", TextBuilder.newBuilder("[interceptApk] CloverConfig.VALUE_APK_DOWN_OWW ").append(AdConfig.interceptApk).toString());
    }

    /**
     * CloverApi 内部配置值
     */
    public void initConfigValue(Map<String, Object> params) {
        if (params == null || params.isEmpty()) {
            LogUtils.logError("CloverApi", "[initConfigValue] params is null");
            return;
        }

        // Each key is applied only when its value has the expected boxed type. Missing or mistyped
        // keys keep the current AdConfig value.
        Object SERVER_TEST_MODE = params.get("SERVER_TEST");
        if (SERVER_TEST_MODE != null && SERVER_TEST_MODE instanceof Boolean) {
            AdConfig.serverTestMode = (boolean)SERVER_TEST_MODE;
        }

        Object REQUEST_USE_IP = params.get("REQUEST_USE_IP");
        if (REQUEST_USE_IP != null && REQUEST_USE_IP instanceof Boolean) {
            AdConfig.requestUseIp = (boolean)REQUEST_USE_IP;
        }
        LogUtils.logWarning("CloverApi", TextBuilder.newBuilder("[initConfigValue] CloverConfigFetcher.SERVER_TEST_MODE ").append(AdConfig.serverTestMode).toString());

        Object FILE_DOWN_DB_SWITCH = params.get("FILE_DOWN_DB_SWITCH");
        if (FILE_DOWN_DB_SWITCH != null && FILE_DOWN_DB_SWITCH instanceof Boolean) {
            // The value is stored inverted: passing true sets fileDownDbSwitch to false, and
            // passing false sets it to true.
            AdConfig.fileDownDbSwitch = !(boolean)FILE_DOWN_DB_SWITCH;
        }

        Object PLUGIN_VERSION_CODE = params.get("PLUGIN_VERSION_CODE");
        if (PLUGIN_VERSION_CODE != null && PLUGIN_VERSION_CODE instanceof Integer) {
            AdConfig.pluginVersionCode = (int)PLUGIN_VERSION_CODE;
        }

        Object DISABLE_WEBVIEW = params.get("DISABLE_WEBVIEW");
        if (DISABLE_WEBVIEW != null && DISABLE_WEBVIEW instanceof Boolean) {
            AdConfig.disableWebView = (boolean)DISABLE_WEBVIEW;
        }
    }

    /**
     * 加载广告请求
     *
     * @param bean 广告请求 bean
     * @return requestId 返回广告请求 ID
     */
    public String requestAd(AdRequestBean bean) {
        // A new id is made before any checks, so the caller gets an id even when the request is
        // rejected.
        String requestId = UUID.randomUUID().toString();
        TextBuilder.logInfo("[requestAd] adRequestBean: ", bean, "CloverApi");
        if (bean == null) {
            LogUtils.logWarning("CloverApi", "[requestAd] params is null");
            return requestId;
        }

        // The position id and placement are copied into a new AdRequestExtra that is passed along
        // with the bean.
        String posId = bean.getPosId();
        AdRequestExtra extra = new AdRequestExtra();
        extra.posId = posId;
        extra.placement = bean.getPlacement();

        final AdListenerWrapper requestCallback = bean.getListener();
        if (requestCallback == null) {
            LogUtils.logError("CloverApi", "[requestAd] AdRequestCallback is null");
            return requestId;
        }

        // When not initialized, the listener gets onRequestAdError only if a manager already
        // exists. Otherwise the caller gets just the id and no callback.
        if (!initialized.get()) {
            if (cacheManager != null) {
                cacheManager.onRequestAdError(requestCallback, requestId, "CloverApi not initialized, please call init() first");
            }
            return requestId;
        }

        if (cacheManager != null) {
            cacheManager.requestAdWithCallback(requestId, requestCallback, bean, extra);
        }

        return requestId;
    }


    public void setDebugMode(boolean isDebug) {
        if (cacheManager != null) {
            // This does nothing until init2 has created the manager.
            cacheManager.setAlternate(isDebug);
        }
    }

    /**
     * 事件上报 - 支持携带是否立即上报标识
     *
     * @param info 上报数据
     * @param code 上报标识码
     * @param now  是否立即上报
     */
    public void reportEventWithFlag(AdInfo info, int code, boolean now) {
        if (!initialized.get()) {
            LogUtils.logError("CloverApi", "CloverApi has not initialized");
            return;
        }

        if (cacheManager == null) {
            return;
        }

        // Example: code 0 goes to checkAdExpiry and code 1 to handleAdEvent. Code 29 goes to
        // trackAdEventNow when now is true and to trackEventAsync when it is false.
        switch (code) {
            case 0:
                cacheManager.checkAdExpiry(info, now);
                break;
            case 1:
                cacheManager.handleAdEvent(info, now);
                break;
            default:
                if (now) {
                    cacheManager.trackAdEventNow(code, info);
                } else {
                    cacheManager.trackEventAsync(code, info);
                }
                break;
        }
    }

    /**
     * 事件上报
     *
     * @param info 上报数据
     * @param code 上报标识码
     */
    public void reportEvent(AdInfo info, int code) {
        // This is checked before initialization, so while interceptApk is false nothing is
        // reported, even after init2.
        if (!AdConfig.interceptApk) {
            LogUtils.logWarning("CloverApi", "CloverApi init KEY_INIT_DOWN_OWN values is false");
            return;
        }

        if (!initialized.get()) {
            LogUtils.logError("CloverApi", "CloverApi has not initialized");
            return;
        }

        if (info == null) {
            LogUtils.logWarning("CloverApi", "[onEvent] params is null ");
            return;
        }

        if (cacheManager != null) {
            cacheManager.trackOwnAdEvent(code, info);
        }
    }

    /**
     * 回调事件上报
     *
     * @param info              事件数据
     * @param code              上报标识码
     * @param adInfoAdapterView 回调
     */
    public void reportEventWithListener(AdInfo info,
                                        int code,
                                        AdInfo.AdInfoCallback adInfoAdapterView) {
        if (!initialized.get()) {
            LogUtils.logError("CloverApi", "CloverApi has not initialized");
            return;
        }

        // Both the ad and the callback are required. The manager receives them together with the
        // code.
        if (info == null || adInfoAdapterView == null) {
            LogUtils.logWarning("CloverApi", "[onEvent] params is null ");
            return;
        }

        if (cacheManager != null) {
            cacheManager.trackAdEventWithAdapter(info, code, adInfoAdapterView);
        }
    }

    public void reportEventBean(AdInfo info) {
        if (!initialized.get()) {
            LogUtils.logError("CloverApi", "CloverApi has not initialized");
            return;
        }

        if (info == null) {
            LogUtils.logWarning("CloverApi", "[onEvent] params is null ");
            return;
        }

        // The ad is forwarded to the manager's check of the installed APK size.
        cacheManager.checkInstallApkSizeOfInstalled(info);
    }
}
