package com.lornelio.browser.download;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;


/**
 * Storage roots: whether a path lies on a removable card and which root it lies under.
 */
public class SDCardUtils {

    private static String primaryRoot() {
        File dir = Environment.getExternalStorageDirectory();
        return dir == null ? "" : dir.getAbsolutePath();
    }

    /** true when the path lies on a storage other than the primary one */
    public static boolean isExternalStoragePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String primary = primaryRoot();
        if (!TextUtils.isEmpty(primary) && (path.equals(primary) || path.startsWith(primary + "/"))) {
            return false;
        }
        return path.startsWith("/storage/") || path.startsWith("/mnt/");
    }

    /** the storage root the path lies under ("/storage/XXXX-XXXX" or the primary root) */
    public static String getStorageRootPath(String path) {
        String primary = primaryRoot();
        if (TextUtils.isEmpty(path) || (!TextUtils.isEmpty(primary) && path.startsWith(primary))) {
            return primary;
        }
        String[] parts = path.split("/");
        // "", "storage", "XXXX-XXXX", ...
        if (parts.length >= 3) {
            return "/" + parts[1] + "/" + parts[2];
        }
        return primary;
    }
}
