/*
 * Wraps WeChat OpenSDK calls that send its log output to LogUtils, check whether the installed
 * WeChat can open mini programs, and launch one. The static enabled flag gates both the check and
 * the launch. Both catch Throwable, so a problem in the SDK or the client ends in false or a
 * logged no-op instead of propagating.
 */
package com.bc.util;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.utils.ILog;
import com.tencent.mm.opensdk.utils.Log;

public class WXMiniProgramHelper {
    private static final String TAG = "WXMiniProgramHelper";
    public static boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        WXMiniProgramHelper.enabled = enabled;
    }

    public static void init() {
        // Debug, info, verbose and warning output from the SDK all go to logWarning; only errors
        // go to logError.
        Log.setLogImpl(new ILog() {
            @Override
            public void d(String tag, String msg) {
                LogUtils.logWarning(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                LogUtils.logError(tag, msg);
            }

            @Override
            public void i(String tag, String msg) {
                LogUtils.logWarning(tag, msg);
            }

            @Override
            public void v(String tag, String msg) {
                LogUtils.logWarning(tag, msg);
            }

            @Override
            public void w(String tag, String msg) {
                LogUtils.logWarning(tag, msg);
            }
        });
    }

    public static boolean isSupported(Context context) {
        if (!enabled) {
            return false;
        }
        try {
            // No app id is passed here, because this call only reads the supported API level of
            // the installed client.
            IWXAPI api = WXAPIFactory.createWXAPI(context, null, false);
            // minimum WeChat API level that can launch mini programs
            return api.getWXAppSupportAPI() >= 620757000;
        } catch (Throwable e) {
            LogUtils.logError(TAG, "isSupportLaunch Throwable : " + e);
            return false;
        }
    }

    public static void launchMiniProgram(Context context, String appId, String userName, String path) {
        if (!enabled) {
            return;
        }
        try {
            // Any Throwable thrown while creating the API or sending the request is logged and
            // swallowed, so callers get no signal that the launch failed.
            IWXAPI api = WXAPIFactory.createWXAPI(context, appId, false);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName; // 小程序原始ID
            req.path = path;
            req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        } catch (Throwable e) {
            LogUtils.logError(TAG, "launch Throwable : " + e);
        }
    }
}
