package app.async;

import android.util.Log;

/**
 * Debug log of the reflective web view helpers, tagged with the calling class.
 */
public final class ExceptionHandler {

    private ExceptionHandler() {
    }

    public static void log(Class<?> owner, String msg) {
        Log.d(owner == null ? "ExceptionHandler" : owner.getSimpleName(), String.valueOf(msg));
    }
}
