package app.async;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.DisplayMetrics;

import app.resources4.AppComponents;
import app.trace.DeviceIdUtil;

/**
 * App-wide runtime values: debug switches, display metrics, version and device id, and a few
 * flags shared by the tab, web client and chrome client.
 */
public final class AppConfig {

    /** debug logging of the tab/bookmark code */
    public static boolean DEBUG = false;
    /** debug logging of the web view client */
    public static boolean debug = false;
    /** debug logging of the chrome client */
    public static boolean debugLogging = false;

    /** the progress bar is left as it is for the current load */
    public static boolean skipProgress = false;
    /** the url being loaded comes from a window that was swapped in */
    public static boolean pendingSwapLoad = false;
    /** the error page's "reload" was pressed */
    public static boolean isReloadingErrorPage = false;

    private static float density = 0f;
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    private static String version;
    private static String wid;

    private AppConfig() {
    }

    private static Context context() {
        return AppComponents.appContext;
    }

    /** reads the display metrics again (after a rotation or resize) */
    public static void refreshScreenSize() {
        Context context = context();
        if (context == null) {
            return;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    private static void ensureMetrics() {
        if (density == 0f) {
            refreshScreenSize();
        }
    }

    public static float getDensity() {
        ensureMetrics();
        return density == 0f ? 1f : density;
    }

    public static int getScreenWidth() {
        ensureMetrics();
        return screenWidth;
    }

    public static int getScreenHeight() {
        ensureMetrics();
        return screenHeight;
    }

    /** the screen height in pixels (480, 800, ... screens) */
    public static int getDisplaySize() {
        return getScreenHeight();
    }

    /** the screen height in dp: the scale of the tab thumbnails' vertical travel */
    public static float getImageScaleH() {
        return getScreenHeight() / getDensity();
    }

    public static String getVersion() {
        if (version == null) {
            Context context = context();
            if (context == null) {
                return "";
            }
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                version = info.versionName;
            } catch (Exception e) {
                version = "";
            }
        }
        return version;
    }

    /** the device id handed to web pages (window.wid) */
    public static String getWid() {
        if (wid == null) {
            Context context = context();
            if (context == null) {
                return "";
            }
            wid = DeviceIdUtil.getM1(context);
        }
        return wid == null ? "" : wid;
    }
}
