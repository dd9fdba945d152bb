package com.hs.feed.utils;

import android.content.Context;
import android.content.SharedPreferences;

import app.events.AppGlobals;

/**
 * 详情页网页缓存（无网络时按 url 读取）
 */
public class WebViewUrlDataUtil {

    public static final String SP_NAME = "webview_url_data";

    private static SharedPreferences sp() {
        return AppGlobals.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String get(String url) {
        if (url == null) {
            return "";
        }
        return sp().getString(url, "");
    }

    public static void clearSP() {
        sp().edit().clear().apply();
    }
}
