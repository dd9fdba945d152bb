package browser.settings;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

/**
 * Works out how much disk the web views' application cache may use: a quarter of a global limit
 * that follows the size and free space of the file system holding the cache (as in the AOSP browser's
 * WebStorageSizeManager), but never less than what the cache already holds.
 */
public class StorageSizeManager {

    private static final long MB = 1024 * 1024;

    /** the file system holding the cache */
    public static class DiskInfo {
        public final String path;

        public DiskInfo(String path) {
            this.path = path;
        }

        public long getFreeSpaceSizeBytes() {
            StatFs stat = new StatFs(path);
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        }

        public long getTotalSizeBytes() {
            StatFs stat = new StatFs(path);
            return stat.getBlockCountLong() * stat.getBlockSizeLong();
        }
    }

    /** the application cache database in the cache directory */
    public static class AppCacheInfo {
        public final String path;

        public AppCacheInfo(String path) {
            this.path = path;
        }

        public long getAppCacheSizeBytes() {
            File db = new File(path, "ApplicationCache.db");
            return db.exists() ? db.length() : 0;
        }
    }

    public final Context context;
    public final DiskInfo diskInfo;
    public final AppCacheInfo appCacheInfo;
    public final long globalLimit;
    public long appCacheMaxSize;

    public StorageSizeManager(Context context, DiskInfo diskInfo, AppCacheInfo appCacheInfo) {
        this.context = context.getApplicationContext();
        this.diskInfo = diskInfo;
        this.appCacheInfo = appCacheInfo;
        this.globalLimit = calculateGlobalLimit(diskInfo.getTotalSizeBytes(), diskInfo.getFreeSpaceSizeBytes());
        this.appCacheMaxSize = Math.max(globalLimit / 4, appCacheInfo.getAppCacheSizeBytes());
    }

    public long getAppCacheMaxSize() {
        return appCacheMaxSize;
    }

    static long calculateGlobalLimit(long fileSystemSizeBytes, long freeSpaceBytes) {
        if (fileSystemSizeBytes <= 0 || freeSpaceBytes <= 0 || freeSpaceBytes > fileSystemSizeBytes) {
            return 0;
        }
        long ratio = 2L << ((int) Math.floor(Math.log10(fileSystemSizeBytes / (double) MB)));
        long maxSizeBytes = (long) Math.min(Math.floor(fileSystemSizeBytes / (double) ratio), Math.floor(freeSpaceBytes / 2.0));
        if (maxSizeBytes < MB) {
            return 0;
        }
        long roundingExtra = maxSizeBytes % MB == 0 ? 0 : 1;
        return MB * ((maxSizeBytes / MB) + roundingExtra);
    }
}
