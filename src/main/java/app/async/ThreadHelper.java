package app.async;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public final class ThreadHelper {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadHelper() {
    }

    public static Handler getMainHandler() {
        return MAIN;
    }

    public static boolean post(Runnable runnable) {
        return MAIN.post(runnable);
    }

    public static boolean postDelayed(Runnable runnable, long delayMillis) {
        return MAIN.postDelayed(runnable, delayMillis);
    }

    public static void remove(Runnable runnable) {
        MAIN.removeCallbacks(runnable);
    }
}
