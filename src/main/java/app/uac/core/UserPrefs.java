package app.uac.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The UAC session and profile kept in the "uac_user" preferences.
 */
public class UserPrefs {
    public static final String PREF_NAME = "uac_user";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_UID = "uid";
    public static final String KEY_HEAD_URL = "head_url";
    public static final String KEY_NICK_NAME = "nick_name";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_WX_ID = "wx_id";
    public static final String KEY_QQ_ID = "qq_id";
    public static final String KEY_WB_ID = "wb_id";

    public static SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String get(Context context, String key) {
        return getPrefs(context).getString(key, "");
    }

    public static void put(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value == null ? "" : value).apply();
    }

    public static void clear(Context context) {
        getPrefs(context).edit().clear().apply();
    }

    public static String getToken(Context context) {
        return get(context, KEY_TOKEN);
    }

    public static String getUid(Context context) {
        return get(context, KEY_UID);
    }

    public static String getHeadUrl(Context context) {
        return get(context, KEY_HEAD_URL);
    }

    public static String getNickName(Context context) {
        return get(context, KEY_NICK_NAME);
    }

    public static String getPhone(Context context) {
        return get(context, KEY_PHONE);
    }

    public static String getWxAppId(Context context) {
        return get(context, KEY_WX_ID);
    }

    public static String getQqAppId(Context context) {
        return get(context, KEY_QQ_ID);
    }

    public static String getWbAppId(Context context) {
        return get(context, KEY_WB_ID);
    }
}
