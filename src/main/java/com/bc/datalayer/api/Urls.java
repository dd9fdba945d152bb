/*
 * Supplies the addresses the data layer talks to. Host constants are stored Base64-encoded and
 * decoded on each call. Region and test flags are read from DataLayerEnv once at class load to
 * choose which constant applies. Every getter except getHttpsUrl passes its result through
 * redirect, so a server_base_url value in the default preferences moves all of them to a single
 * other scheme, host and port.
 */
package com.bc.datalayer.api;

import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import com.bc.datalayer.DataLayerEnv;

import app.cellinfo.SensorInfo;
import okhttp3.HttpUrl;

public class Urls {

    public static final String TAG = "Urls";

    //中国SONGSHU地址
    public static final String ANALYTICS_URL_CHINA = "http://analytics-cn.example/songshu/v1/track";

    public static final String ANALYTICS_URL_OVERSEA = "https://analytics-global.example/songshu/v1/track";

    //SONGSHU测试环境
    public static final String ANALYTICS_URL_TEST = "http://analytics-test.example/songshu/v1/track";

    public static final String HOST_CHINA = "aHR0cHM6Ly9icm93c2VyLmFudHV6aGkuY29t";
    public static final String HOST_OVERSEA = "aHR0cHM6Ly9icm93c2VyLWlkLmpveWJyb3dzZXIuY29t";
    public static final String HOST_DEV_TEST = "aHR0cHM6Ly9icm93c2VyLXRlc3QuYW50dXpoaS5jb20=";

    public static final String UPDATE_HOST_TEST = "aHR0cDovL2FwcC11cGRhdGUtdGVzdC5hbnR1emhpLmNvbQ==";
    /**
     * Copied once at class load. The final fields below are fixed from these values at that
     * moment, so later changes to the flags do not alter them.
     */
    public static boolean isDevTest = DataLayerEnv.IS_DEV_TEST;
    public static boolean isOversea = DataLayerEnv.IS_OVERSEA;

    public static final String UPDATE_HOST = isOversea ? "aHR0cHM6Ly9hcHAtdmVyc2lvbi1pZC5sYW5mdWEuY29t" : "aHR0cHM6Ly9hcHAtdmVyc2lvbi5hbnR1emhpLmNvbQ==";
    public static final String FEEDBACK_HOST = isOversea ? "aHR0cHM6Ly9mZWVkYmFjay1pZC5sYW5mdWEuY29t" : "aHR0cHM6Ly9hcHAtZmVlZGJhY2suYW50dXpoaS5jb20=";
    /**
     * The dev-test flag takes priority: with isDevTest true, the test host is used even when
     * isOversea is true.
     */
    public static final String HOST_MAIN = isDevTest ? HOST_DEV_TEST : (isOversea ? HOST_OVERSEA : HOST_CHINA);

    /**
     * The device id is appended once at class load, so the URL keeps the first id read.
     */
    public static final String SOGOU_URL = "https://ts.epro.sogou.com/query?pid=YOUR_SOGOU_PID&num=50&length=32&devicetype=0&deviceid=" + SensorInfo.getDeviceId();

    public static final String SAFE_BROWSER_REQUEST_URL = isOversea ? "aHR0cHM6Ly9zYWZlLXVybC1pZC5sYW5mdWEuY29tL3Y0L3RocmVhdE1hdGNoZXM6ZmluZA==" : "aHR0cHM6Ly9zYWZlLWJyb3dzZXIuYW50dXpoaS5jb20vdjQvdGhyZWF0TWF0Y2hlczpmaW5k";

    /** setting (app's default preferences) that points the servers at another address, e.g. "http://host:port/" */
    public static final String KEY_SERVER_BASE_URL = "server_base_url";

    /** url with its scheme, host and port taken from the setting KEY_SERVER_BASE_URL when that is set */
    public static String redirect(String url) {
        // With no application context or no saved setting, base is null and the url is returned
        // unchanged.
        String base = DataLayerEnv.sApp == null ? null : PreferenceManager.getDefaultSharedPreferences(DataLayerEnv.sApp).getString(KEY_SERVER_BASE_URL, null);
        HttpUrl from = HttpUrl.parse(url), to = TextUtils.isEmpty(base) ? null : HttpUrl.parse(base);
        // HttpUrl.parse returns null for anything that is not an http or https URL, and then the
        // input is returned as is. Otherwise only scheme, host and port are swapped, keeping path,
        // query and fragment, and any path in the setting is ignored. A setting with no port gives
        // the scheme's default port.
        return from == null || to == null ? url : from.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
    }

    public static String getDefaultHost(){
        // Decoded with Base64.DEFAULT and turned into a String in the platform default charset.
        // The result becomes FactoryApiHelper's Retrofit base URL.
        return redirect(new String(Base64.decode(HOST_MAIN, Base64.DEFAULT)));
    }

    public static String getFeedbackHost(){
        return redirect(new String(Base64.decode(FEEDBACK_HOST, Base64.DEFAULT)));
    }

    public static String getHttpsUrl(String url) {
        if (!TextUtils.isEmpty(url) && url.contains("http://")) {
            url = url.replace("http://", "https://");
        }
        return url;
    }

    public static String getSogouUrl() {
        return redirect(SOGOU_URL);
    }

    public static String getUpdateHost() {
        // In dev-test builds, the test update host is used instead of the regional one.
        return redirect(new String(Base64.decode(isDevTest ? UPDATE_HOST_TEST : UPDATE_HOST, Base64.DEFAULT)));
    }
}
