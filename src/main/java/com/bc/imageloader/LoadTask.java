/*
 * Runs one image load off the main thread. The disk cache is tried first, then the URL is
 * downloaded into the disk cache and read back, and as a last resort the image is downloaded and
 * decoded directly. The outcome goes to a handler as an ImageResult when a view and handler were
 * given, and to the callback, with null reported as onLoadFailed.
 */
package com.bc.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bc.imageloader.display.ImageDisplayer;

import java.io.IOException;

/**
 * 加载任务类
 **/

public class LoadTask implements Runnable {

    /**
     * 为true时不再直接从网络下载图片
     */
    public boolean cacheOnly = false;
    /**
     * Set from the loader's synchronous flag; callbacks are then posted to the front of the queue.
     */
    public boolean atFrontOfQueue = false;

    /**
     * 待加载图片的URL
     */
    public String url;

    public int reqWidth, reqHeight;

    /**
     * 加载完成后的图片变换类
     */
    public ImageDisplayer transformation;

    /**
     * 要显示加载图片的ImageView容器
     */
    public ImageView imageView;

    /**
     * 线程Handler对象
     */
    public Handler handler;

    /**
     * 加载状态监听回调函数
     */
    public ImageLoader.LoadCallback callback;

    /**
     * 程序上下文
     */
    public Context context;

    /**
     * Callback-only form used by loadBitmap; handler and imageView stay null.
     */
    public LoadTask(Context context, ImageLoader.LoadCallback callback, String url, int reqWidth, int reqHeight) {
        this.callback = callback;
        this.url = url;
        this.reqHeight = reqHeight;
        this.reqWidth = reqWidth;
        this.context = context.getApplicationContext();
    }

    public LoadTask(Context context, Handler handler, ImageView imageView, String url,
                    int reqWidth, int reqHeight, ImageLoader.LoadCallback callback,
                    ImageDisplayer transformation, boolean atFrontOfQueue) {
        this.callback = callback;
        this.handler = handler;
        this.url = url;
        this.reqHeight = reqHeight;
        this.reqWidth = reqWidth;
        this.imageView = imageView;
        this.context = context.getApplicationContext();
        this.transformation = transformation;
        this.atFrontOfQueue = atFrontOfQueue;
    }

    @Override
    public void run() {
        // A one-element array lets decodeBitmap report the source while the posted runnables,
        // which need a final variable, can still read it.
        final boolean[] fromDisk = new boolean[1];
        final Bitmap bitmap = decodeBitmap(url, reqWidth, reqHeight, fromDisk);

        //如果需要将图片加载到ImageView中
        if (handler != null && imageView != null) {
            ImageResult result = new ImageResult(imageView, url, bitmap, transformation, fromDisk[0]);
            // Sent even when bitmap is null; ResultHandler then leaves the view as it is.
            handler.obtainMessage(1, result).sendToTarget();
        }

        //通知加载状态回调进行后续处理
        if (callback != null) {
            // The loader's ResultHandler already runs on the main looper, so the callback runs
            // there either way.
            Handler handler = this.handler != null ? this.handler :
                    new Handler(Looper.getMainLooper());

            if (atFrontOfQueue) {
                handler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null)
                            callback.onLoaded(bitmap, fromDisk[0]);
                        else
                            callback.onLoadFailed();
                    }
                });
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null)
                            callback.onLoaded(bitmap, fromDisk[0]);
                        else
                            callback.onLoadFailed();
                    }
                });
            }
        }
    }

    /**
     * 从磁盘缓存或网络中取得图片
     */
    private Bitmap decodeBitmap(String url, int reqWidth, int reqHeight,
                                boolean[] fromDisk) {
        Bitmap bitmap = null;
        try {
            bitmap = ImageLoader.getDiskCache(context).getBitmap(url, reqWidth, reqHeight);
            if (bitmap != null) {
                //从磁盘中取出放入内存缓存起来
                if (fromDisk.length > 0)
                    fromDisk[0] = true;
                // Only disk hits are copied into the memory cache; bitmaps from the refill or the
                // direct download are not.
                ImageLoader.getMemoryCache().putBitmap(CacheKeyGenerator.generate(url), bitmap);
                return bitmap;
            } else {
                if (fromDisk.length > 0)
                    fromDisk[0] = false;
                // On a disk miss the URL is downloaded into the cache and read back. When the disk
                // cache never opened this yields null, and unless cacheOnly is set the image is
                // then downloaded and decoded directly, skipping both caches.
                bitmap = reloadBitmap(url, reqWidth, reqHeight);
            }
        } catch (IOException e) {
            // An IOException from either cache read leaves bitmap null, which also leads to the
            // direct download below.
            e.printStackTrace();
        }

        //本地不存在则下载网络图片
        return bitmap == null && !cacheOnly ?
                HttpDownloader.downloadBitmap(url) : bitmap;
    }

    /**
     * 重新下载覆盖磁盘缓存后再加载图片
     *
     * @param url 图片地址
     */
    private Bitmap reloadBitmap(String url, int reqWidth, int reqHeight) throws IOException {
        // remove() refills the entry from the network before it is read back at the requested
        // size.
        ImageLoader.getDiskCache(context).remove(url);
        return ImageLoader.getDiskCache(context).getBitmap(url, reqWidth, reqHeight);
    }
}
