package com.bc.account.datalayer.api;

/**
 * Addresses and ids of the overseas account service. APPID and GOOGLE_CLIENT_ID are read from the manifest
 * meta-data by AccountSdk.init. The account service runs on the browser's main host
 * (com.bc.datalayer.api.Urls.getDefaultHost()); the paths are those of the account endpoints below.
 */
public class Urls {

    public static String APPID = "";

    public static String GOOGLE_CLIENT_ID = "";

    public static final String THIRD_PARTY_LOGIN = "maccount/account/third_login";
    public static final String THIRD_PARTY_LOGOUT = "maccount/account/third_logout";
    public static final String USER_INFO = "maccount/account/user_info";
    public static final String UPDATE_USER_INFO = "maccount/account/update_info";
    public static final String UPLOAD_AVATAR = "maccount/account/upload_logo";
    public static final String LOGIN_WITH_UP = "maccount/account/login";

    public static String getBaseUrl() {
        String host = com.bc.datalayer.api.Urls.getDefaultHost();
        return host.endsWith("/") ? host : host + "/";
    }
}
