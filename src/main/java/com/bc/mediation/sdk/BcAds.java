/*
 * Public entry point for SDK setup: init validates its arguments, maps the ModeType to a mode
 * string, compares the configuration with the copy saved in the "evtatec" preferences, and saves
 * it when it differs. It then runs SdkInitializer through TaskExecutor, passing a flag that says
 * whether the saved configuration matched. Static fields cache appId, appKey, mode and channel;
 * init fills them, or the getters load them lazily from preferences. Failures reach the listener
 * as string codes through do_err_callback, which delivers them on the main thread.
 */
package com.bc.mediation.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bc.mediation.core.LogConfig;
import com.bc.mediation.core.SdkInitializer;
import com.bc.mediation.core.TaskExecutor;

public class BcAds {

    /**
     * Once set, each getter returns these cached values without rereading preferences.
     */
    public static String appId;
    public static String appKey;
    public static String mode;
    public static String channel;


    /**
     * @param context
     * @param appId
     * @param appKey
     * @param type    环境模式
     * @param listener
     */
    public static void init(final Context context, String appId, String appKey, ModeType type, String channel, final SdkInitListener listener) {
        // Error "1001" covers a missing context and any throwable during setup; "1003" covers a
        // missing appId, appKey or type.
        try {
            if (context == null) {
                do_err_callback(listener, "1001");
                return;
            }

            final Context app_context = context.getApplicationContext();
            if (app_context == null) {
                do_err_callback(listener, "1001");
                return;
            }

            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || type == null) {
                do_err_callback(listener, "1003");
                return;
            }

            // Read before the switch below overwrites the static mode; reading it afterwards would
            // always return the new mode and make the comparison meaningless.
            final String prevMode = getModeType(app_context);
            // TEST maps to "0", DOMESTIC "1", OVERSEAS_IDN "2", OVERSEAS_AFRICA "3",
            // OVERSEAS_INDIA "4".
            switch (type) {
                case TEST:
                    mode = "0";
                    break;
                case DOMESTIC:
                    mode = "1";
                    break;
                case OVERSEAS_IDN:
                    mode = "2";
                    break;
                case OVERSEAS_AFRICA:
                    mode = "3";
                    break;
                case OVERSEAS_INDIA:
                    mode = "4";
            }

            // checkAppId calls getModeType, which now returns the new mode, so only the prevMode
            // test really detects a mode change; a null channel is compared as "".
            final boolean loaclConfig = checkAppId(app_context, appId, appKey, mode, TextUtils.isEmpty(channel) ? "" : channel) && mode.equals(prevMode);
            if (!loaclConfig) {
                // Updates the statics and preferences so the next init compares against this
                // configuration.
                saveAppId(app_context, appId, appKey, mode, channel);
            }
            final String tempappId = appId;
            final String tempappKey = appKey;
            // Runs off the calling thread; any throwable from SdkInitializer is logged and
            // reported as "1001".
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    try {
                        SdkInitializer.instance.init(app_context, tempappId, tempappKey, mode, channel, listener, loaclConfig);
                    } catch (Throwable e) {
                        LogConfig.log("error", "init error", e);
                        do_err_callback(listener, "1001");
                    }
                }
            };

            TaskExecutor.runAsync(task);

        } catch (Throwable e) {
            do_err_callback(listener, "1001");
        }
    }

    /**
     * Requires non-null arguments, which init guarantees; returns true only when all four values
     * equal the cached or stored ones.
     */
    public static boolean checkAppId(Context context, String appId, String appKey, String modeType, String channel) {
        if (appId.equals(getAppId(context)) &&
                appKey.equals(getAppKey(context)) &&
                modeType.equals(getModeType(context)) &&
                channel.equals(getAppChannel(context))) {
            return true;
        } else {
            return false;
        }
    }

    public static void do_err_callback(final SdkInitListener listener, final String errorCode) {

        if (listener == null)
            return;

        // Calls the listener directly on the main thread and otherwise posts it there, so onError
        // always runs on the main looper.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            listener.onError(errorCode);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onError(errorCode);
                }
            });
        }
    }

    public static String getAppChannel(Context context) {
        // An empty stored value leaves the field empty, so each call reads preferences again.
        if (TextUtils.isEmpty(channel)) {
            SharedPreferences sp = context.getSharedPreferences("evtatec", Context.MODE_PRIVATE);
            channel = sp.getString("channel", "");
        }
        return channel;
    }

    public static String getAppId(Context context) {
        if (TextUtils.isEmpty(appId)) {
            SharedPreferences sp = context.getSharedPreferences("evtatec", Context.MODE_PRIVATE);
            appId = sp.getString("appId", "");
        }
        return appId;
    }

    public static String getAppKey(Context context) {
        if (TextUtils.isEmpty(appKey)) {
            SharedPreferences sp = context.getSharedPreferences("evtatec", Context.MODE_PRIVATE);
            appKey = sp.getString("appKey", "");
        }
        return appKey;
    }

    public static String getModeType(Context context) {
        if (TextUtils.isEmpty(mode)) {
            SharedPreferences sp = context.getSharedPreferences("evtatec", Context.MODE_PRIVATE);
            // Defaults to "1" when nothing has been saved.
            mode = sp.getString("modeType", "1");
        }
        return mode;
    }

    public static boolean isInitialized() {
        return SdkInitializer.isInitialized();
    }

    public static void runOnUiThread(Runnable runnable) {
        // Creates a new main-looper Handler on each call.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    /**
     * Does not touch the static mode, which init has already set; apply writes asynchronously.
     */
    public static void saveAppId(Context context,String appId, String appKey, String modeType, String channel) {
        BcAds.appId = appId;
        BcAds.appKey = appKey;
        BcAds.channel = channel;
        SharedPreferences sp = context.getSharedPreferences("evtatec", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("appId", appId);
        editor.putString("appKey", appKey);
        editor.putString("modeType", modeType);
        editor.putString("channel", channel);
        editor.apply();
    }

    public enum ModeType {
        TEST,               //测试模式
        DOMESTIC,           //国内模式
        OVERSEAS_IDN,       //海外模式印尼
        OVERSEAS_AFRICA,    //海外模式非洲
        OVERSEAS_INDIA      //海外模式印度
    }
}
