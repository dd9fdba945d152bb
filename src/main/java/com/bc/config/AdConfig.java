package com.bc.config;

/**
 * Settings of the own ("Clover") ad SDK, set through CloverApi.initConfigValue / interceptApk, and the addresses
 * of its ad and event servers.
 */
public class AdConfig {
    /** The SDK downloads and installs the apps of its ads itself. */
    public static boolean interceptApk = true;
    /** Use the test servers. */
    public static boolean serverTestMode = false;
    /** Send the requests to the server by ip. */
    public static boolean requestUseIp = false;
    /** Keep the download records in the database. */
    public static boolean fileDownDbSwitch = true;
    public static int pluginVersionCode = 0;
    /** Open landing pages in the browser instead of the SDK's web view. */
    public static boolean disableWebView = false;

    public static final String AD_SERVER = "http://clover.main.example/api/v1/ad";
    public static final String AD_SERVER_TEST = "http://clover-test.example/api/v1/ad";
    public static final String EVENT_SERVER = "http://clover.main.example/api/v1/event";
    public static final String EVENT_SERVER_TEST = "http://clover-test.example/api/v1/event";

    public static String getAdServerUrl() {
        return com.bc.datalayer.api.Urls.redirect(serverTestMode ? AD_SERVER_TEST : AD_SERVER);
    }

    public static String getEventServerUrl() {
        return com.bc.datalayer.api.Urls.redirect(serverTestMode ? EVENT_SERVER_TEST : EVENT_SERVER);
    }
}
