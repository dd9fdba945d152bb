package app.browser.download;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers the last downloaded file the user opened (path, type, time).
 */
public class DownloadRecorder {

    public static final String PREFS = "download_record";

    public static void record(Context context, String path, String mimetype) {
        if (context == null || path == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit()
                .putString("last_path", path)
                .putString("last_mimetype", mimetype)
                .putLong("last_time", System.currentTimeMillis())
                .apply();
    }
}
