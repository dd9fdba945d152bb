/*
 * Static helpers that query Android system services and Linux proc files: brightness settings, the
 * Wi-Fi MAC address, the frontmost task, total and available memory, CPU architecture, and screen
 * size and orientation. Each query method reads fresh state on every call and caches nothing. The
 * only shared state is the static scanner field. scanFile overwrites that field with a new
 * MediaScannerConnection on each call, and getScanner and setScanner read and replace it directly.
 * Several methods catch failures or missing services and return a fallback value instead of
 * throwing.
 */
package app.async;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import app.resources4.AppComponents;
import app.base.lib.core.util.Logger;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class SystemUtils {
    public static final String TAG = "SystemUtils";
    /**
     * Shared connection slot, replaced by each scanFile call and by setScanner, so it refers only
     * to the most recently stored connection.
     */
    public static MediaScannerConnection scanner;

    /**
     * Returns true only when the brightness mode setting equals the automatic constant; a missing
     * setting is printed and reported as manual (false).
     */
    public static boolean isAutoBrightness(ContentResolver aContentResolver) {
        boolean automicBrightness = false;
        try {
            automicBrightness = Settings.System.getInt(aContentResolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return automicBrightness;
    }

    /**
     * Reads the MAC address from the Wi-Fi manager's current connection info; any exception,
     * including a null service or connection info, is logged and turns into null.
     */
    public static String getMacAddress2(Context context) {
        try {
            WifiManager mng = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wInfo = mng.getConnectionInfo();
            String mac = wInfo.getMacAddress();

            return mac;
        } catch (Exception e) {
            String error = AppLog.formatError(e);
            AppLog.log(SystemUtils.class.getSimpleName(), error);
        }
        return null;
    }

    /**
     * getRunningTasks(1) yields at most the frontmost task, and get(0) expects that list to be
     * non-empty; the result is the class name of that task's top activity.
     */
    public static String getTopActivityClassName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;

        return cn.getClassName();
    }

    /**
     * Returns total RAM in bytes from the first line of /proc/meminfo, -1 for a null context, or 0
     * if reading fails with an IOException.
     */
    public static long getTotalMemory(Context context) {
        if (null == context) {
            return -1;
        }
        long totalRam = 0;

        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);

            String firstLine = reader.readLine();

            // Splitting on whitespace runs turns "MemTotal:   3882148 kB" into ["MemTotal:",
            // "3882148", "kB"], so segs[1] is the kB count.
            String[] segs = firstLine.split("\\s+");
            StringBuilder sb = new StringBuilder();

            for (String seg : segs) {
                sb.append(seg).append("/t");
            }

            // The multiplication below uses 1024L, which promotes the product to long, so 3882148
            // kB becomes 3975319552 bytes without int overflow.
            String totalStr = segs[1];

            // MemTotal is given in kB
            totalRam = Integer.valueOf(totalStr) * 1024L;

        } catch (IOException e) {
            Logger.log(TAG, e.getMessage());
        } finally {
            // Closing is attempted even after a read failure, and any failure to close is ignored.
            if (null != reader) {
                try {
                    reader.close();
                } catch (Exception e2) {
                }
            }
        }

        return totalRam;
    }

    public static MediaScannerConnection getScanner() {
        return scanner;
    }

    /**
     * Reports the system-wide lowMemory flag from ActivityManager.MemoryInfo; a null context
     * yields false rather than an exception.
     */
    public static boolean isLowMemory(Context context) {
        if (null == context) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();

        activityManager.getMemoryInfo(info);
        return info.lowMemory;
    }

    /**
     * True when the package of the frontmost task's top activity equals this app's package name;
     * an empty package name counts as not on top.
     */
    public static boolean isOwnAppOnTop(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String pkgName = cn.getPackageName();
        if (!TextUtils.isEmpty(pkgName) && pkgName.equals(context.getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * Replaces the shared connection and returns the same object, so storing and using it can
     * happen in one expression.
     */
    public static MediaScannerConnection setScanner(MediaScannerConnection scanner) {
        SystemUtils.scanner = scanner;
        return scanner;
    }

    /**
     * Passes a null MIME type, leaving the type unspecified.
     */
    public static void scanFile(String path) {
        scanFile(path, null);
    }

    /**
     * Returns the default display's width and height in pixels; if the window service or display
     * is null the Point stays (0, 0).
     */
    public static Point getScreenSize(Context context) {
        Point size = new Point();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (manager != null) {
            Display display = manager.getDefaultDisplay();
            if (display != null) {
                int width = display.getWidth();
                int height = display.getHeight();
                size.set(width, height);
            }
        }
        return size;
    }

    /**
     * Creates a connection bound to the application context, with a ScanListener built from the
     * path and MIME type as its client. The connection is stored in the shared field before
     * connect(), so the field already holds it when connection callbacks arrive.
     */
    public static void scanFile(String path, String mimeType) {
        ScanListener client = new ScanListener(path, mimeType);
        MediaScannerConnection conn = new MediaScannerConnection(AppComponents.appContext, client);
        scanner = conn;
        scanner.connect();
    }

    /**
     * Returns the raw brightness setting, which the platform keeps in 0–255; if the setting is
     * missing, the fallback is 150.
     */
    public static int getScreenBrightness(ContentResolver aContentResolver) {
        int curBrightnessValue = 150;
        try {
            curBrightnessValue = android.provider.Settings.System.getInt(
                    aContentResolver, android.provider.Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return curBrightnessValue;
    }

    /**
     * Parses /proc/cpuinfo into three slots: [0] "ARM" or "", [1] an architecture number or -1,
     * [2] "neon" or "". Exceptions are printed, and whatever was parsed up to that point is
     * returned.
     */
    public static Object[] getCpuInfo() {
        Object[] info = {"", -1, ""};
        try {
            FileInputStream is = new FileInputStream("/proc/cpuinfo");
            InputStreamReader ir = new InputStreamReader(is);
            BufferedReader input = new BufferedReader(ir);
            try {
                String line;
                while ((line = input.readLine()) != null) {
                    // Only lines with exactly one colon and text on both sides are used; a value
                    // that itself contains a colon splits into three parts and is skipped.
                    String[] data = line.split(":");
                    if (data.length != 2) {
                        continue;
                    }

                    String key = data[0].trim();
                    String val = data[1].trim();

                    // "Processor" is matched case-sensitively, unlike the other two keys.
                    if (key.compareTo("Processor") == 0) {
                        // read the architecture version digits following "ARMv"
                        int pos = val.indexOf("ARMv");
                        String out = "";
                        // For "ARMv7 Processor rev 1 (v7l)", pos is 0 and scanning starts at index
                        // 4, collecting "7" and stopping at the space. If "ARMv" is absent, pos is
                        // -1, the loop never runs, and only info[0] is set.
                        for (int i = pos + "ARMv".length(); pos >= 0 && i < val.length(); i++) {
                            String c = "" + val.charAt(i);
                            if (c.matches("\\d")) {
                                out += c;
                            } else
                                break;
                        }
                        info[0] = "ARM";
                        if (!out.isEmpty())
                            info[1] = Integer.parseInt(out);

                    } else if (key.compareToIgnoreCase("Features") == 0) {
                        if (val.contains("neon"))
                            info[2] = "neon";
                    } else if (key.compareToIgnoreCase("cpu family") == 0) {
                        // A "cpu family" line supplies the number directly, for example "6", and
                        // overwrites any earlier version; a non-numeric value throws and ends
                        // parsing through the outer catch.
                        info[1] = Integer.parseInt(val);
                    }
                }
            } finally {
                // The readers are closed in the finally block even when a line fails to parse.
                input.close();
                ir.close();
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /******************************
     * @brief Gets current screen orientation
     * @param activity Current activity
     ******************************/
    @TargetApi(9)
    public static int getScreenOrientation(Activity activity) {
        // Infers the device's natural orientation by pairing the current rotation with the current
        // pixel shape, then maps the rotation onto the matching ActivityInfo constant.
        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // In the test below, && binds tighter than ||, so it reads as two rotation/shape pairs
        // joined by or.
        int orientation;
        // if the device's natural orientation is portrait:
        if ((rotation == Surface.ROTATION_0
                || rotation == Surface.ROTATION_180) && height > width ||
                (rotation == Surface.ROTATION_90
                        || rotation == Surface.ROTATION_270)
                        && width > height) {
            // Natural-portrait case: a phone reporting 1080x1920 at ROTATION_0 lands here, as does
            // the same phone reporting 1920x1080 at ROTATION_90.
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    Logger.log("kcc", "Unknown screen orientation. Defaulting to "
                            + "portrait.");
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        }
        // if the device's natural orientation is landscape or if the device
        // is square:
        else {
            // Natural-landscape or square case: a tablet at 1920x1200 with ROTATION_0 gives
            // LANDSCAPE, and at 1200x1920 with ROTATION_90 gives PORTRAIT. A square screen fails
            // both strict comparisons and always lands here.
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    Logger.log("kcc", "Unknown screen orientation. Defaulting to "
                            + "landscape.");
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        }

        return orientation;
    }

    /**
     * Returns availMem in bytes, or -1 for a null context. The catch handles Error, not Exception,
     * so exceptions from the service still propagate.
     */
    public static long getAvailableMemory(Context context) {
        if (context == null) {
            return -1;
        }
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            am.getMemoryInfo(mi);
        } catch (Error e) {
            return -1L;
        }
        return mi.availMem;
    }
}
