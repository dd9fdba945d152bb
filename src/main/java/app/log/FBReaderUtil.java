package app.log;

import android.util.Log;

/**
 * Error log of the favorites store.
 */
public final class FBReaderUtil {

    private FBReaderUtil() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
