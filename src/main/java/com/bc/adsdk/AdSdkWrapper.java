package com.bc.adsdk;

import android.text.TextUtils;

import com.calvotro.loader.AdInfo;

import java.util.Map;

/**
 * Works out the click target of an ad: the download url of app ads, otherwise the landing page, with the click
 * macros (__DOWN_X__, __WIDTH__, ...) filled from the recorded click.
 */
public class AdSdkWrapper {

    public void resolveClickUrl(AdInfo adInfo, UrlCallback callback) {
        if (callback == null) {
            return;
        }
        if (adInfo == null) {
            callback.onResult("");
            return;
        }
        String url = adInfo.getActionType() == AdInfo.ACTION_TYPE_APP_DOWNLOAD && !TextUtils.isEmpty(adInfo.getDownloadUrl())
                ? adInfo.getDownloadUrl() : adInfo.getTargetUrl();
        callback.onResult(fillMacros(url, adInfo));
    }

    public static String fillMacros(String url, AdInfo adInfo) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String out = url;
        for (Map.Entry<String, String> e : adInfo.params.entrySet()) {
            out = out.replace("__" + e.getKey().toUpperCase() + "__", e.getValue() == null ? "" : e.getValue());
        }
        out = out.replace("__REQ_WIDTH__", String.valueOf(adInfo.clickViewWidth))
                .replace("__REQ_HEIGHT__", String.valueOf(adInfo.clickViewHeight));
        return out;
    }
}
