package app.events;

import android.content.Context;

import java.io.File;

/**
 * Directories of the browser's files.
 */
public final class PathUtils {

    private PathUtils() {
    }

    /** the cache directory (external when mounted, else internal) with the sub path, created when missing */
    public static String getBrowserCacheDir(Context context, String subPath) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = (subPath == null || subPath.length() == 0) ? base : new File(base, subPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
