package app.support;

import java.lang.reflect.Method;

/**
 * Reads system properties (android.os.SystemProperties is hidden, so through reflection).
 */
public final class SystemPropertyUtils {

    private SystemPropertyUtils() {
    }

    public static String get(String key, String def) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, def);
            return value == null ? def : (String) value;
        } catch (Throwable t) {
            return def;
        }
    }
}
