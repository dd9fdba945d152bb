package com.bc.activities.details.JsAndroidTrans;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.bc.util.LogUtils;

import app.text.TextBuilder;
import app.events.LocationUtil;

import org.json.JSONObject;

public class AndroidCallJsUtils {

    public static final String TAG = "AndroidCallJsUtils";


    public class InitConfig{
        public String isAutoDown;
        public String showInstallUi;
        public String showGuideUi;
        public String callFrom;
        public String fromPkgName;
        public String isSilentInstall;
        public String isSilentOpen;
        public String appName;
        public String apkStatus;


        public String isPreload;

        public String delayTime;

        public String showProgress;

        public String moblieNetworkDirectDownload;

        public String guideUiTime;

        public String installerMiniTime;

        public String pkgSize;
    }


    /**
     * Android Call Js
     */
    public static void androidCallBack(WebView webView) {
        doMethodToJs(webView, "androidKeyBack", "");
    }

    public static void jsInitParams(WebView webView, InitConfig initConfig) {
        doMethodToJs(webView,"androidCallback" ,"getInitParams" ,getInitConfigParams(initConfig));
    }

    public static void jsDownloadEnd(WebView webView,String param1, String param2) {
        doMethodToJs(webView, "downloadEnd", getJsonObj(param1, param2));
    }

    public static void jsInstallEnd(WebView webView,String param1, String param2) {
        doMethodToJs(webView, "installEnd", getJsonObj(param1, param2));
    }

    public static void jsGetDownloadProgress(WebView webView, String value) {
        doMethodToJs(webView, "getDownloadProgress", value);
    }

    public static void jsDownloadStatus(WebView webView, String value) {
        doMethodToJs(webView, "downStatusByAndroid", value);
    }

    public static void jsCallback(WebView webView, String javaInterFace, String param) {
        jsCallback(webView,javaInterFace,param,"");
    }

    public static void jsCallback(WebView webView, String javaInterFace, String param1, String param2) {
        doMethodToJs(webView, "androidCallback", TextBuilder.concat(javaInterFace, "\",\"", param1, "\",\"", param2));
    }


    public static JSONObject getInitConfigParams(InitConfig initConfig) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isAutoDown", initConfig.isAutoDown);
            jsonObject.put("showInstallUi", initConfig.showInstallUi);
            jsonObject.put("showGuideUi", initConfig.showGuideUi);
            jsonObject.put("versionCode", "10003");
            jsonObject.put("callFrom", "sdk");
            jsonObject.put("fromPkgName", initConfig.fromPkgName);
            jsonObject.put("isSilentInstall", initConfig.isSilentInstall);
            jsonObject.put("appName", initConfig.appName);
            jsonObject.put("phoneSolution", getManufactor());
            jsonObject.put("isSilentOpen", "0");
            jsonObject.put("apkStatus", initConfig.apkStatus);
            jsonObject.put("isPreload", initConfig.isPreload);
            jsonObject.put("delayTime", initConfig.delayTime);
            jsonObject.put("showProgress", initConfig.showProgress);
            jsonObject.put("guideUiTime", initConfig.guideUiTime);
            jsonObject.put("installerMiniTime", initConfig.installerMiniTime);
            jsonObject.put("moblieNetworkDirectDownload", initConfig.moblieNetworkDirectDownload);
            jsonObject.put("pkgSize", initConfig.pkgSize);
            LogUtils.logWarning(TAG,"[getInitConfigParams][jsonObject]"+jsonObject);
        } catch (Throwable t) {
            TextBuilder.logThrowable("[getJsonObj][Throwable]", t, TAG);
        }
        return jsonObject;
    }

    public static JSONObject getJsonObj(String param1, String param2) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rtnCode", param1);
            jsonObject.put("rtnMsg", param2);
            LogUtils.logWarning(TAG,jsonObject+"   "+jsonObject.toString());
        } catch (Throwable t) {
            TextBuilder.logThrowable("[getJsonObj][Throwable]", t, TAG);
        }
        return jsonObject;
    }

    public static void doMethodToJs(WebView webView, String method, String param) {
        String jsParams;

        if (TextUtils.isEmpty(method)) {
            LogUtils.logWarning(TAG, "[doMethodToJs][method is empty]");
            return;
        }

        if (TextUtils.isEmpty(param)) {
            param = "";
        }

        jsParams = TextBuilder.concat("javascript:mobile.", method, !TextUtils.isEmpty(param) ? TextBuilder.concat("(\"", param, "\")") : "()");

        LogUtils.logWarning(TAG, "[doMethodToJs]" + jsParams);

        doMethodToJs(webView, jsParams);
    }

    public static void doMethodToJs(WebView webView, String method, JSONObject jsonObject) {
        String jsParams;

        if (TextUtils.isEmpty(method)) {
            LogUtils.logWarning(TAG, "[doMethodToJs][method is empty]");
            return;
        }

        if (jsonObject == null) {
            LogUtils.logWarning(TAG, "[doMethodToJs][jsonObject is empty]");
            return;
        }

        jsParams = "javascript:mobile." + method + "(" + JSONObject.quote(jsonObject.toString()) + ")";

        LogUtils.logWarning(TAG, "[doMethodToJs]" + jsParams + "[params]" + jsonObject);

        doMethodToJs(webView, jsParams);
    }

    public static void doMethodToJs(WebView webView, String method, String param, JSONObject jsonObject) {
        String jsParams;

        if (TextUtils.isEmpty(method)) {
            LogUtils.logWarning(TAG, "[doMethodToJs][method is empty]");
            return;
        }

        if (jsonObject == null) {
            LogUtils.logWarning(TAG, "[doMethodToJs][jsonObject is empty]");
            return;
        }

        jsParams = TextBuilder.concat("javascript:mobile.", method, "( '", param, "',");

        jsParams = TextBuilder.concat(jsParams, JSONObject.quote(jsonObject.toString()), " , '')");

        LogUtils.logWarning(TAG,"[doMethodToJs]"+jsParams);

        doMethodToJs(webView, jsParams);
    }

    public static void doMethodToJs(WebView webView, String jsParams) {
        if (TextUtils.isEmpty(jsParams)) {
            LogUtils.logWarning(TAG, "[doMethodToJs][jsParams is empty]");
            return;
        }

        if (null == webView) {
            LogUtils.logWarning(TAG, "[doMethodToJs][webView is null]");
            return;
        }

        try {
            LogUtils.logWarning(TAG, "[doMethodToJs]" + jsParams);
            webView.evaluateJavascript(jsParams, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {

                }
                });
        } catch (Throwable t) {
            TextBuilder.logThrowable("[doMethodToJs][Throwable]", t, TAG);
        }
    }

    public static String getManufactor() {
        String phoneSolution = Build.MANUFACTURER;

        String uiversion = LocationUtil.getSystemProperty("ro.build.uiversion", "");

        if (!TextUtils.isEmpty(uiversion) && uiversion.toLowerCase().contains("360ui")) {
            phoneSolution = "360";
        }

        return phoneSolution;
    }

    public static boolean getResult(String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        if ("1".equals(content)) {
            return true;
        }
        return false;
    }
}
