/*
 * Holds recently used bitmaps in memory, keyed by a value generated from each URL and sized in
 * kilobytes against an eighth of the maximum heap.
 */
package com.bc.imageloader;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 内存缓存类
 */
@SuppressWarnings("deprecation")
public class MemoryCache extends LruCache<Object, Object> {

    public static int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
    /**
     * Example: a 256 MB heap gives 262,144 KB, so the cache holds up to 32,768 KB.
     */
    public static int cacheSizeKb = maxMemoryKb / 8;

    public MemoryCache(){
        super(cacheSizeKb);
    }

    private Bitmap getCachedBitmap(String url) {
        return (Bitmap) get(url);
    }

    /**
     * 获得图片大小
     */
    public int sizeOfBitmap(String key, Bitmap bitmap) {
        // Kilobytes rounded down, matching the unit of the cache limit; a bitmap under 1 KB counts
        // as 0.
        return bitmap.getByteCount() / 1024;
    }

    /**
     * 重写获取图片size的方法
     */
    @Override
    public int sizeOf(Object key, Object value) {
        return sizeOfBitmap((String) key, (Bitmap) value);
    }

    /**
     * 从内存缓存中取图片
     */
    public Bitmap getBitmap(String url){
        return getCachedBitmap(CacheKeyGenerator.generate(url));
    }

    /**
     * 将图片加入内存缓存
     */
    public void putBitmap(String key, Bitmap bitmap) {
        // Takes an already generated key, unlike getBitmap; an existing entry is kept, not
        // replaced.
        if (getCachedBitmap(key) == null) {
            put(key, bitmap);
        }
    }
}
