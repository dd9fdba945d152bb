package feed.sdk.base.common.util;

import org.json.JSONObject;

/**
 * JSONObject 取值（不抛异常）
 */
public class JsonUtils {

    public static String getString(JSONObject obj, String key, String defValue) {
        return JsonHelper.get(obj, key, defValue);
    }

    public static String optString(JSONObject obj, String key, String defValue) {
        return JsonHelper.get(obj, key, defValue);
    }

    public static int optInt(JSONObject obj, String key, int defValue) {
        return JsonHelper.get(obj, key, defValue);
    }

    public static long optLong(JSONObject obj, String key, long defValue) {
        return JsonHelper.get(obj, key, defValue);
    }
}
