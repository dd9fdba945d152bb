package app.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names and header of the crash files written by CrashReporter.
 */
public final class CrashFormat {

    private CrashFormat() {
    }

    /** the time as used in the crash file name */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US).format(new Date(millis));
    }

    /** app and device facts written before the stack trace */
    public static String buildHeader(Context context, Throwable throwable) {
        StringBuilder sb = new StringBuilder();
        sb.append("Time: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())).append('\n');
        if (context != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                sb.append("App Version: ").append(info.versionName).append('_').append(info.versionCode).append('\n');
            } catch (Exception ignored) {
            }
        }
        sb.append("OS Version: ").append(Build.VERSION.RELEASE).append('_').append(Build.VERSION.SDK_INT).append('\n');
        sb.append("Vendor: ").append(Build.MANUFACTURER).append('\n');
        sb.append("Model: ").append(Build.MODEL).append('\n');
        sb.append("CPU ABI: ").append(Build.CPU_ABI).append('\n');
        if (throwable != null) {
            sb.append("Thread: ").append(Thread.currentThread().getName()).append('\n');
        }
        sb.append('\n');
        return sb.toString();
    }
}
