/*
 * Drives SDK start-up. init either reuses a stored AppConfig or posts a request body to a config
 * host chosen by the mode type and saves the reply. In both cases it then hands off to finishInit
 * through dispatchInitResult. finishInit initializes the core, gives it to ApkVerifier, sets the
 * static initialized flag, reports success and schedules a refresh. That refresh calls
 * requestConfig again with statusType 2 and no listener, and each successful refresh schedules the
 * next. Every failure goes through notifyError, which records a tracking event with a string error
 * code and calls the listener on the main thread.
 */
package com.bc.mediation.core;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.bc.datalayer.api.Urls;
import com.bc.mediation.core.config.PlacementManager;
import com.bc.mediation.core.loader.CoreInitializer;
import com.bc.mediation.core.model.AppConfig;
import com.bc.mediation.core.util.NetUtils2;
import com.bc.mediation.sdk.BcAds;
import com.bc.mediation.sdk.SdkInitListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

/**
 * 平台初始化总控：请求配置 -> 核心初始化 -> 定时刷新配置。
 */
public class SdkInitializer {
    /**
     * Shared instance returned by getInstance; the static flags below are shared by all callers
     * regardless of instance.
     */
    public static final SdkInitializer instance = new SdkInitializer();
    /**
     * Wall-clock deadline in milliseconds before which a scheduled refresh does nothing. Each
     * scheduleInit call overwrites it, so only the most recent schedule's deadline counts.
     */
    public static long delayUntil = 0;
    /**
     * Set only after finishInit has initialized the core and handed it to ApkVerifier;
     * isInitialized also requires ApkVerifier.isVerified().
     */
    public static boolean initialized = false;
    /**
     * Time of the latest init call in milliseconds; requestConfig measures with its own local
     * start time instead.
     */
    public long startTime = 0;


    /**
     * Runs the whole network round trip on the calling thread, so it can block for the 30 s
     * connect timeout plus the 60 s read timeout. statusType 1 marks the first init and 2 a
     * scheduled refresh; it is passed to every tracking event. On success, control continues in
     * finishInit with the silent flag set.
     */
    private void requestConfig(final Context context, final String appId, final String appKey, String appChannel, final SdkInitListener listener, final int statusType) {
        // An offline device fails at once with code 1004, without opening a connection.
        if (NetUtils2.isOffline(context)) {
            notifyError(context, listener, "1004", statusType);
            return;
        }
        // This local value shadows the field, so the init time reported for a refresh covers only
        // this request and the setup that follows it.
        final long startTime = System.currentTimeMillis();
        HttpURLConnection conn = null;
        try {
            URL connection_url;
            // Mode "0" picks the test host; "2", "3" and "4" share the overseas host; every other
            // mode, including an unknown one, keeps this default.
            String requestUrl = "http://cfg.main.example/new_cfg?sv=";
            switch (BcAds.getModeType(context)) {
                case "0":
                    // 测试环境
                    requestUrl = "http://cfg-test.example/new_cfg?sv=";
                    break;
                case "2":
                    requestUrl = "http://cfg.overseas.example/new_cfg?sv=";
                    break;
                case "3":
                    requestUrl = "http://cfg.overseas.example/new_cfg?sv=";
                    break;
                case "4":
                    requestUrl = "http://cfg.overseas.example/new_cfg?sv=";
                    break;
                default: break;
            }
            // The SDK version and app id go in the query string, and the full URL passes through
            // Urls.redirect before it is opened.
            connection_url = new URL(Urls.redirect(requestUrl + "1.3.2" + "&id=" + appId));

            conn = (HttpURLConnection) connection_url.openConnection();
            conn.setDoInput(true);
            // Output must be enabled before connect so the request body can be written.
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.setRequestProperty("Connection", "close");
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(60 * 1000);
            conn.connect();

            OutputStream os = conn.getOutputStream();
            // The body is built from the app key and channel; the app id travels only in the URL.
            byte[] byteEntity = PlacementManager.buildRequestBody(context, appKey, appChannel);
            os.write(byteEntity);
            os.close();

            // Only status 200 counts as success; any other status reports 1005.
            if (conn.getResponseCode() == 200) {
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
                NetUtils2.copyStream(is, baos);
                is.close();
                conn.disconnect();
                byteEntity = baos.toByteArray();
                // A false result from saveConfig reports 1006, and finishInit is not reached.
                boolean result = PlacementManager.saveConfig(context, appKey, byteEntity);
                if (result) {
                    dispatchInitResult(context, listener, startTime, statusType, true);
                } else {
                    notifyError(context, listener, "1006", statusType);
                }
            } else {
                final String ret = conn.getResponseCode() + " " + conn.getResponseMessage();
                notifyError(context, listener, "1005", statusType);
            }
        } catch (Throwable t) {
            // Any exception or error here, including a malformed URL, an I/O failure or a timeout,
            // reports 1001.
            notifyError(context, listener, "1001", statusType);
        } finally {
            if (conn != null) {
                try {
                    conn.getInputStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            NetUtils2.closeConnection(conn);
        }
    }

    /**
     * Rereads the stored AppConfig rather than taking it as an argument, so the same path serves a
     * cached config at startup and one just saved by requestConfig. The order matters: the core
     * must initialize and be given to ApkVerifier before initialized is set and the listener hears
     * onSuccess.
     */
    private void finishInit(Context context, SdkInitListener listener, long startTime, int statusType, boolean slient) {
        try {
            final AppConfig appConfig = PlacementManager.getAppConfig(context);
            // A missing config at this point reports 1006, the same code as a failed save.
            if (appConfig == null) {
                notifyError(context, listener, "1006", statusType);
                return;
            }

            CoreInitializer coreInitializer = new CoreInitializer();
            boolean ret = coreInitializer.initCore(context);
            // A core that fails to initialize reports 1007 and returns before scheduling, so no
            // refresh follows.
            if (!ret) {
                notifyError(context, listener, "1007", statusType);
                return;
            }
            // 写入到 ApkVerifier中
            ApkVerifier.coreInitializer = coreInitializer;
            TrackingReporter.trackInitSuccess(context, startTime, statusType);
            initialized = true;
            // Scheduled refreshes pass a null listener, so only the initial call can reach
            // onSuccess.
            if (listener != null) {
                listener.onSuccess();
            }
            try {
                // After a silent refresh, the next one waits appConfig.getInitDelay() seconds;
                // after a non-silent run it waits 10 s. Example: a first init at time T refreshes
                // at T+10 s. If that config's delay is 600, the following refresh comes 600 s
                // later.
                scheduleInit(context, (slient && appConfig != null) ? appConfig.getInitDelay() : 10);
            } catch (Throwable t) {
                // 屏蔽定时器初始化失败
            }
        } catch (Throwable e) {
            // An exception thrown from listener.onSuccess is also caught here and reported as
            // 1001.
            notifyError(context, listener, "1001", statusType);
        }
    }

    public void init(final Context context, final String appId, final String appKey, String mode, String appChannel, final SdkInitListener listener, boolean loadConfig) {
        try {
            LogConfig.apply(DeviceUtils2.collect());

            TrackingReporter.trackInit(context, 1);
            startTime = System.currentTimeMillis();
            // With loadConfig set and a stored config present, no request is made and the cached
            // config is used; otherwise requestConfig runs on this thread.
            if (loadConfig && PlacementManager.getAppConfig(context) != null) {
                dispatchInitResult(context, listener, startTime, 1, false);
                return;
            } else {
                requestConfig(context, appId, appKey, appChannel, listener, 1);
            }
        } catch (Exception e) {
            notifyError(context, listener, "1001", 1);
        }
    }


    public static SdkInitializer getInstance() {
        return instance;
    }

    public static boolean isInitialized() {
        return initialized && ApkVerifier.isVerified();
    }

    public static long getDelayUntil() {
        return delayUntil;
    }


    private void scheduleInit(final Context context, int delay) {
        // delay is in seconds. For example, delay 10 at now = 1,000,000 ms gives delayUntil =
        // 1,010,000 ms.
        delayUntil = System.currentTimeMillis() + delay * 1000;
        TaskExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    long now = System.currentTimeMillis();
                    // A newer schedule has moved the deadline later, so this older task returns
                    // without a request.
                    if (now < delayUntil)
                        return;
                    String appId = BcAds.getAppId(context);
                    String appKey = BcAds.getAppKey(context);
                    String appChannel = BcAds.getAppChannel(context);
                    // With no stored app id or key the refresh stops, and no later refresh is
                    // scheduled.
                    if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
                        return;
                    }
                    TrackingReporter.trackInit(context, 2);
                    // A null listener means failures are only tracked. Success goes through
                    // finishInit with silent set, which schedules the next refresh.
                    requestConfig(context, appId, appKey, appChannel, null, 2);
                } catch (Throwable t) {
                    // 忽略定时刷新异常
                }
            }
        }, delay, TimeUnit.SECONDS);
    }

    /**
     * Hands finishInit to BcAds.runOnUiThread, so core setup and the success callback run there
     * whichever thread fetched the config.
     */
    private void dispatchInitResult(final Context context, final SdkInitListener listener, final long startTime, final int statusType, final boolean slient) {
        BcAds.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finishInit(context, listener, startTime, statusType, slient);
            }
        });

    }

    private void notifyError(Context context, final SdkInitListener listener, final String errCode, int statusType) {
        // The error is tracked before the null-listener check, so it is recorded even for
        // listener-less refreshes.
        TrackingReporter.trackInitError(context, errCode, statusType);
        if (listener == null)
            return;
        // Already on the main looper, onError is called directly; from any other thread it is
        // posted through BcAds.runOnUiThread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            listener.onError(errCode);
        } else {
            BcAds.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onError(errCode);
                }
            });
        }
    }

}
