package feed.sdk.base.common.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * JSONObject 读写，不抛异常：读取失败返回默认值，写入失败忽略。
 */
public class JsonHelper {

    public static String get(JSONObject obj, String key, String defValue) {
        if (obj == null || key == null || !obj.has(key) || obj.isNull(key)) {
            return defValue;
        }
        return obj.optString(key, defValue);
    }

    public static int get(JSONObject obj, String key, int defValue) {
        if (obj == null || key == null) {
            return defValue;
        }
        return obj.optInt(key, defValue);
    }

    public static long get(JSONObject obj, String key, long defValue) {
        if (obj == null || key == null) {
            return defValue;
        }
        return obj.optLong(key, defValue);
    }

    public static double get(JSONObject obj, String key, double defValue) {
        if (obj == null || key == null) {
            return defValue;
        }
        return obj.optDouble(key, defValue);
    }

    public static boolean get(JSONObject obj, String key, boolean defValue) {
        if (obj == null || key == null) {
            return defValue;
        }
        return obj.optBoolean(key, defValue);
    }

    /** 字符串数组（也接受 JSON 数组格式的字符串） */
    public static List<String> getStringList(JSONObject obj, String key) {
        List<String> list = new ArrayList<>();
        if (obj == null || key == null) {
            return list;
        }
        JSONArray array = obj.optJSONArray(key);
        if (array == null) {
            String value = obj.optString(key, "");
            if (value.startsWith("[")) {
                try {
                    array = new JSONArray(value);
                } catch (Exception e) {
                    array = null;
                }
            }
        }
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }

    public static void put(JSONObject obj, String key, Object value) {
        if (obj == null || key == null) {
            return;
        }
        try {
            obj.put(key, value);
        } catch (Exception e) {
            // ignore
        }
    }

    /** 写入 JSON 对象/数组；JSON 格式的字符串先解析再写入 */
    public static void putJson(JSONObject obj, String key, Object json) {
        Object value = json;
        if (json instanceof String) {
            String trimmed = ((String) json).trim();
            try {
                if (trimmed.startsWith("{")) {
                    value = new JSONObject(trimmed);
                } else if (trimmed.startsWith("[")) {
                    value = new JSONArray(trimmed);
                }
            } catch (Exception e) {
                value = json;
            }
        }
        put(obj, key, value);
    }
}
