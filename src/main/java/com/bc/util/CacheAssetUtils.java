/*
 * Pre-caches assets on the device. Images go through ImageLoader, and each video is downloaded
 * into a private cache directory under the MD5 of its URL. The directory path is resolved once and
 * kept in videoDirPath; getVideoFilePath, downloadVideo and trimToLimit all build on it. Batch
 * caching runs on a shared executor and first trims the directory, deleting the oldest entries
 * until its size is at most CACHE_MAX_LIMIT. Videos download to a ".vtmp" path and are renamed
 * into place on success, so a finished file sits at the path getVideoFilePath returns.
 */
package com.bc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.bc.loader.opensdk.BCAsset;

import app.download.DownloadCallback;
import app.download.DownloadController;
import app.download.DownloadInfo;
import app.events.FileUtils;
import app.events.Md5Utils;
import app.events.ThreadManager;
import com.bc.imageloader.ImageLoader;
import app.text.TextBuilder;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class CacheAssetUtils {
    /**
     * All batch caching runs here so that network and disk work stay off the calling thread.
     */
    public static ExecutorService executor = ThreadManager.getNormalExecutor();
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes. trimToLimit deletes entries until the summed size of
     * the top-level entries is at or below this.
     */
    public static long CACHE_MAX_LIMIT = 50 * 1024 * 1024;// 50M
    /**
     * Set only once the directory exists, so a failed mkdirs is retried on the next call.
     */
    public static String videoDirPath;

    public static void trimCache(Context context) {
        trimToLimit(context);
    }

    public static void cacheImage(Context context, String imageUrl) {
        downloadImage(context, imageUrl);
    }

    /**
     * The loaded bitmap is not used here; the callbacks only log the outcome.
     */
    public static void downloadImage(final Context context, final String imageUrl) {
        try {
            if (TextUtils.isEmpty(imageUrl)) {
                return;
            }
            ImageLoader.loadBitmap(imageUrl, new com.bc.imageloader.ImageLoader.LoadCallback() {
                @Override
                public void onLoaded(Bitmap bitmap, boolean isGif) {
                    LogUtils.logWarning("CacheAssetUtils", "cacheImage success");
                }

                @Override
                public void onLoadFailed() {
                    LogUtils.logWarning("CacheAssetUtils", "cacheImage failed");
                }
            });
        } catch (Exception e) {
            LogUtils.logWarning("CacheAssetUtils", "cacheAsset error");
        }
    }

    public static void cacheAsset(Context context, BCAsset bcAsset) {
        cacheVideo(context, bcAsset);
    }

    /**
     * A null or empty list does nothing, not even a trim. The trim runs before the new downloads
     * start, so those downloads can push the cache above the limit until the next trim. Null
     * entries and assets that are neither image nor video are skipped.
     */
    public static void cacheAssetsAsync(final Context context, final List<BCAsset> assets) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (assets != null && assets.size() > 0) {
                    trimToLimit(context);
                    for (BCAsset asset : assets) {
                        if (asset != null) {
                            if (asset.isImage()) {
                                downloadImage(context, asset.getUrl());
                            } else if (asset.isVideo()) {
                                cacheVideo(context, asset);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Elements must be BCAsset objects, because the raw list is handed on unchecked.
     */
    public static void cacheAssets(Context context, List bindingLogoAssets) {
        cacheAssetsAsync(context, bindingLogoAssets);
    }

    /**
     * Downloads over Wi-Fi only, with the default callback that renames the temp file.
     */
    public static void cacheVideo(Context context, BCAsset bcAsset) {
        downloadVideo(context, bcAsset, true, null);
    }

    /**
     * With a null handler nothing is scheduled. The application context is taken when the task
     * runs, not when it is posted.
     */
    public static void cacheAssetsDelayed(Handler handler, final Context context, final List<BCAsset> assets, long delayTime) {
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cacheAssetsAsync(context.getApplicationContext(), assets);
                }
            }, delayTime);
        }
    }

    /**
     * Uses the app's external files directory when external storage is mounted or not removable,
     * and the internal cache directory otherwise; both get a "bc_v_cache" subfolder.
     * getExternalFilesDir can return null, in which case this method returns null.
     */
    public static String getVideoDirectory(Context context) {
        if (!TextUtils.isEmpty(videoDirPath)) {
            LogUtils.logWarning("CacheAssetUtils", TextBuilder.newBuilder("[getVideoPath] video directory is ").append(videoDirPath).toString());
            return videoDirPath;
        }
        File idownloadApkDir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            idownloadApkDir = context.getExternalFilesDir("");
            if (idownloadApkDir != null) {
                idownloadApkDir = new File(idownloadApkDir.getPath() + File.separator + "bc_v_cache");
            }
        } else {
            idownloadApkDir = new File(context.getCacheDir(), "bc_v_cache");
        }
        TextBuilder.logFile("[getVideoPath] idownloadApkDir ", idownloadApkDir, "CacheAssetUtils");
        if (idownloadApkDir == null) {
            return null;
        }
        // When mkdirs fails, the unchanged videoDirPath is returned, which is empty on a first
        // call.
        if (!idownloadApkDir.exists()) {
            boolean result = idownloadApkDir.mkdirs();
            LogUtils.logWarning("CacheAssetUtils", "[getVideoPath] init video directory " + result + ", downloadApkDir:" +
                    idownloadApkDir.getAbsolutePath());
            if (result) {// 创建目录成功才记录路径
                videoDirPath = idownloadApkDir.getAbsolutePath();
            }
        } else {
            videoDirPath = idownloadApkDir.getAbsolutePath();
        }
        return videoDirPath;
    }

    /**
     * synchronized so that two trims never delete at the same time. Each pass removes the single
     * oldest entry and measures again. For example, three 20 MB files (60 MB) lose the oldest,
     * leaving 40 MB, and the loop stops.
     */
    public static synchronized void trimToLimit(Context context) {
        String dirPath = getVideoDirectory(context);
        if (TextUtils.isEmpty(dirPath)) {
            return;
        }
        File videoCacheDyr = new File(dirPath);
        if (!videoCacheDyr.exists()) {
            LogUtils.logWarning("CacheAssetUtils", " directory is not exists " + dirPath);
            return;
        }
        long size = getDirSize(videoCacheDyr);
        LogUtils.logWarning("CacheAssetUtils", " directory size is before " + size);
        while (size > CACHE_MAX_LIMIT) {
            deleteOldest(videoCacheDyr);
            size = getDirSize(videoCacheDyr);
        }
        LogUtils.logWarning("CacheAssetUtils", " directory size is after " + size);
    }

    /**
     * Returns true only when a valid cached copy already exists; starting a download returns
     * false. The callback is registered under the string of the URL's hashCode, and the same id is
     * passed to startDownload so that the download's events reach that callback.
     */
    public static boolean downloadVideo(final Context context, BCAsset bcAsset, boolean isWifiOnly, DownloadCallback customCallback) {
        if (context == null || bcAsset == null) {
            LogUtils.logError("CacheAssetUtils", "cacheVideo context or bcAsset is null");
            return false;
        }
        String videoUrl = bcAsset.getUrl();
        if (TextUtils.isEmpty(videoUrl)) {
            LogUtils.logError("CacheAssetUtils", "cacheVideo videoUrl is null");
            return false;
        }
        String path = getVideoFilePath(context, videoUrl);
        if (TextUtils.isEmpty(path)) {
            LogUtils.logError("CacheAssetUtils", "cacheVideo path is null");
            return false;
        }
        File file = new File(path);
        // An existing file that fails the md5 and size check is downloaded again over it.
        if (file.exists() && VideoLoader.isVideoValid(file, bcAsset.getMd5(), bcAsset.getSize())) {
            LogUtils.logError("CacheAssetUtils", "video is cache");
            return true;
        }
        if (customCallback != null) {
            DownloadController.Manager.instance.registerCallback("" + videoUrl.hashCode(), customCallback);
        } else {
            DownloadController.Manager.instance.registerCallback("" + videoUrl.hashCode(), new DownloadCallback() {
                @Override
                public void onDownloadBegin(DownloadInfo downloadInfo) {
                }

                @Override
                public void onDownloadProgress(DownloadInfo downloadInfo) {
                }

                @Override
                public void onDownloadEnd(DownloadInfo downloadInfo) {
                    if (downloadInfo != null && DownloadInfo.isSuccess(downloadInfo.status)) {
                        if (!TextUtils.isEmpty(downloadInfo.tempPath)) {
                            // Dropping ".vtmp" turns the temp path back into the path from
                            // getVideoFilePath.
                            String desPath = downloadInfo.tempPath.replace(".vtmp", "");
                            boolean result = FileUtils.renameFile(downloadInfo.tempPath, desPath);
                            if (!result) {
                                LogUtils.logWarning("CacheAssetUtils", TextBuilder.newBuilder("cacheVideo error ").append(downloadInfo.message).toString());
                            }
                        }
                    }
                }
            });
        }
        LogUtils.logError("CacheAssetUtils", TextBuilder.newBuilder("cacheVideo Md5 = ").append(bcAsset.getMd5()).toString());
        LogUtils.logError("CacheAssetUtils", "cacheVideo videoUrl = " + videoUrl);
        // The download goes to the final path plus ".vtmp", so an unfinished file is not found at
        // the path that isVideoValid checks.
        DownloadController.Manager.instance.startDownload(context, videoUrl,
                TextBuilder.concat(path, ".vtmp"), isWifiOnly, bcAsset.getMd5(), "" + videoUrl.hashCode());
        return false;
    }

    /**
     * A missing path returns true. The results of deleting the children are ignored; if any child
     * remains, the final delete of the directory returns false.
     */
    public static boolean deleteRecursive(File dir) {
        if (!dir.exists()) {
            LogUtils.logWarning("CacheAssetUtils", TextBuilder.newBuilder("deleteDir dir not exist,path:").append(dir.getAbsolutePath()).toString());
            return true;
        }
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    deleteRecursive(new File(dir, children[i]));
                }
            }
            LogUtils.logWarning("CacheAssetUtils", "delete dir: " + dir);
            return dir.delete();
        }
        LogUtils.logWarning("CacheAssetUtils", "delete file: " + dir);
        return dir.delete();
    }

    /**
     * Sorts by lastModified in ascending order, so files[0] is the oldest. Only that one entry is
     * deleted, and a subdirectory is removed whole.
     */
    public static synchronized void deleteOldest(File path) {
        File[] files = path.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator() {
            public int compare(Object o1, Object o2) {
                return compareByModified((File) o1, (File) o2);
            }

            public int compareByModified(File a, File b) {
                Long left = Long.valueOf(a.lastModified());
                Long right = Long.valueOf(b.lastModified());
                return left.compareTo(right);
            }

        });
        deleteRecursive(files[0]);
    }

    /**
     * The path is the directory, a separator and the MD5 of the URL, so the same URL always maps
     * to the same file.
     */
    public static String getVideoFilePath(Context context, String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            LogUtils.logError("CacheAssetUtils", "cacheVideo videoUrl is null");
            return null;
        }
        String dirPath = getVideoDirectory(context);
        if (TextUtils.isEmpty(dirPath)) {
            LogUtils.logError("CacheAssetUtils", "cacheVideo dirPath is null");
            return null;
        }
        String videoName = getVideoFileName(videoUrl);
        if (TextUtils.isEmpty(videoName)) {
            LogUtils.logError("CacheAssetUtils", "cacheVideo videoName is null");
            return null;
        }
        return TextBuilder.join(TextBuilder.newBuilder(dirPath), File.separator, videoName);
    }

    public static String getVideoFileName(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return null;
        }
        return Md5Utils.md5OfString(videoUrl);
    }

    /**
     * Sums only the direct children; File.length of a subdirectory does not include its contents.
     */
    public static long getDirSize(File dir) {
        File[] files = dir.listFiles();
        long size = 0;
        if (files != null) {
            for (File file : files) {
                size += file.length();
            }
        }
        return size;
    }
}
