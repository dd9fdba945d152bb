/*
 * Wraps a size-limited LRU file cache in a bitmap folder under the app's cache directory, keyed by
 * a value generated from each URL. Cached files are decoded into bitmaps, optionally downsampled
 * through BitmapSampler, or exposed as File objects. remove() refills an entry by downloading the
 * URL again. When the cache could not be opened, cache stays null, and getBitmap and remove return
 * early without touching disk.
 */
package com.bc.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;

import com.bc.cache.DiskLruCache;
import app.text.TextBuilder;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * 磁盘缓存类
 */
@SuppressWarnings("ALL")
public class DiskCache {

    /**
     * Null until the constructor opens the cache; stays null when free space is short or opening
     * fails.
     */
    public DiskLruCache cache = null;
    public boolean enabled;

    public DiskCache(Context context) {
        File dir = getCacheDirectory(context, "bitmap");
        if (!dir.exists())
            dir.mkdirs();

        //可用空间超过100MB时才创建100MB的磁盘缓存
        if (availableSpace(dir) > (1 << 20) * 100) {
            // Opens only when usable space exceeds 100 MB, 1<<20 bytes times 100 = 104,857,600; an
            // IOException leaves enabled false and cache null.
            try {
                cache = DiskLruCache.open(dir, 1, 1, 100 * (1 << 20));
                enabled = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            enabled = false;
        }
    }

    /**
     * 从磁盘文件中获取保存的缓存图片
     */
    public Bitmap getBitmap(String url, int reqWidth, int reqHeight) throws IOException {
        if (cache == null)
            return null;

        String key = CacheKeyGenerator.generate(url);
        DiskLruCache.Snapshot snapshot = null;
        Bitmap bitmap = null;
        snapshot = cache.get(key);
        if (snapshot != null) {
            FileInputStream fileInputStream = (FileInputStream) snapshot
                    .getInputStream(0);

            try {
                FileDescriptor fd = fileInputStream.getFD();
                // Downsamples only when both requested sizes are positive; loadBitmap(url,
                // callback) passes 0 and 0, so it decodes at full size.
                bitmap = reqWidth > 0 && reqHeight > 0 ?
                        BitmapSampler.decodeSampledBitmap(fd, reqWidth, reqHeight) : BitmapFactory.decodeFileDescriptor(fd);
            } finally {
                // Closed in finally so that a failed decode still releases the stream.
                fileInputStream.close();
            }

        }
        return bitmap;
    }

    /**
     * 从磁盘缓存中获取图片对应的文件
     */
    public File getFile(String url) {
        String key = CacheKeyGenerator.generate(url);

        try {
            DiskLruCache.Snapshot snapshot = cache.get(key);
            if (snapshot != null) {
                //根据字符串KEY，获取快照
                FileInputStream input = (FileInputStream) snapshot
                        .getInputStream(0);
                //因为快照获得的是文件流，如果直接获取File对象可使用反射进行操作
                try {
                    // Reads FileInputStream's private path field by reflection; any failure here,
                    // like anything else in the try, is caught and yields null.
                    Field pathField = input.getClass().getDeclaredField("path");
                    pathField.setAccessible(true);
                    String path = (String) pathField.get(input);
                    return new File(path);
                } finally {
                    snapshot.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 重新下载并覆盖缓存文件
     */
    public void remove(String url) {
        if (cache == null)
            return;

        //没有直接的删除方法，一种方式可用下载工具类下载到文件流覆盖的方法实现
        String key = CacheKeyGenerator.generate(url);
        // A null editor skips the refresh entirely. A failed download aborts the edit rather than
        // committing a partial file, and flush then runs in both cases.
        DiskLruCache.Editor editor = cache.edit(key);
        if (editor != null) {//注意，不能连续两次edit同一个Key
            boolean success = HttpDownloader.downloadToStream(url,
                    editor.newOutputStream(0));
            if (success)
                editor.commit();
            else
                editor.abort();
            cache.flush();
        }
    }

    /**
     * 获取缓存所在文件夹
     */
    public File getCacheDirectory(Context context, String uniqueName) {
        String cachePath;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // Uses the external cache directory when storage is mounted and the internal one
            // otherwise; the result is e.g. <cacheDir>/bitmap.
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(TextBuilder.join(TextBuilder.create(cachePath), File.separator, uniqueName));
    }

    /**
     * 获取文件夹剩余存储空间大小
     */
    private long availableSpace(File pathFile) {
        int sdkInt = Build.VERSION.SDK_INT;
        return pathFile.getUsableSpace();
    }
}
