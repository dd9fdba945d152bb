package app.core;

import java.lang.reflect.Method;

/**
 * Lets the app reach the WebView internals that WebViewPrivateWrapHelper reflects on: on platforms
 * with hidden-API checks the app exempts itself once (a failure only means those internals stay unreachable).
 */
public class ReflectionSupport {
    private static boolean prepared = false;

    public static synchronized void prepare() {
        if (prepared) return;
        prepared = true;
        try {
            Method forName = Class.class.getDeclaredMethod("forName", String.class);
            Method getDeclaredMethod = Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);
            Class<?> vmRuntimeClass = (Class<?>) forName.invoke(null, "dalvik.system.VMRuntime");
            Method getRuntime = (Method) getDeclaredMethod.invoke(vmRuntimeClass, "getRuntime", null);
            Method setExemptions = (Method) getDeclaredMethod.invoke(vmRuntimeClass, "setHiddenApiExemptions",
                    new Class[]{String[].class});
            Object runtime = getRuntime.invoke(null);
            setExemptions.invoke(runtime, new Object[]{new String[]{"L"}});
        } catch (Throwable e) {
            // not available on this platform
        }
    }

    public static boolean isPrepared() {
        return prepared;
    }
}
