package app.util;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

/**
 * Free-space check before a download.
 */
public class SpaceChecker {

    /** true when the storage of path has room for size bytes (plus a small margin) */
    public static boolean hasSpace(Context context, long size, String path) {
        if (size <= 0 || path == null) {
            return true;
        }
        File dir = new File(path);
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        if (dir == null) {
            return true;
        }
        long available;
        try {
            StatFs stat = new StatFs(dir.getPath());
            available = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (Throwable t) {
            available = dir.getUsableSpace();
        }
        if (available <= 0) {
            return true;
        }
        return available > size + 1024L * 1024L;
    }
}
