/*
 * Loads images into ImageViews through a single reused builder: with() resets its fields, the
 * setters fill them, and load() checks a local file and the memory cache on the calling thread
 * before running a LoadTask inline or on the shared pool. The memory cache, disk cache, pool and
 * main-thread ResultHandler are static and shared by every load. loadBitmap delivers bitmaps to a
 * callback only, and the static helpers at the end wrap builder chains in shorter calls. Because
 * the builder fields are shared, each chain from with() to load() must finish before another
 * starts.
 */
package com.bc.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import app.events.AppGlobals;
import app.resources3.ResourceIds;
import com.bc.imageloader.display.AnimatedDisplayer;
import com.bc.imageloader.display.FadeInDisplayer;
import com.bc.imageloader.display.ImageDisplayer;

import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 图片加载类，负责管理图片加载任务的创建、内存缓存的操作和磁盘缓存的创建
 */
public class ImageLoader {

    /**
     * fromCache is true for the immediate hits in this class; from LoadTask it carries whether the
     * bitmap came from the disk cache.
     */
    public interface LoadCallback {
        void onLoaded(Bitmap bitmap, boolean fromCache);

        void onLoadFailed();
    }

    /**
     * 图片加载监听回调方法
     */
    public LoadCallback callback;

    /**
     * 待加载图片的URL地址
     */
    public String url;

    /**
     * 优先读取的本地图片文件
     */
    public File file;

    /**
     * 加载时显示的预览图
     */
    public Drawable placeholder;

    /**
     * 需要显示加载到的ImageView
     */
    public ImageView imageView;

    /**
     * 图片显示的样式
     */
    public ImageDisplayer transformation;

    public Context context;

    /**
     * Requested decode size; 0 means full size, since the disk cache downsamples only when both
     * values are positive.
     */
    public int width, height;

    /**
     * When true, load() runs the task on the calling thread and callbacks are posted to the front
     * of the main queue.
     */
    public boolean synchronous;

    /**
     * 主线程Handler，用于将子线程加载的图片更新到主线程
     */
    public static ResultHandler resultHandler;

    /**
     * 内存缓存类
     */
    public static MemoryCache memoryCache;

    /**
     * 磁盘缓存类
     */
    public static DiskCache diskCache;

    /**
     * 图片加载线程池
     */
    public static ThreadPoolExecutor executor;

    /**
     * 使用单例模式构建
     */
    public static ImageLoader instance;

    /**
     * 构造函数
     */
    public ImageLoader(Context mContext) {
        // Every construction replaces the static caches, pool reference and handler; the pool
        // itself is the BitmapExecutor singleton.
        context = mContext.getApplicationContext();
        executor = BitmapExecutor.instance();
        memoryCache = new MemoryCache();
        diskCache = new DiskCache(mContext);
        resultHandler = new ResultHandler();
    }

    /**
     * 获取ImageLoader实例
     */
    public static ImageLoader with(Context context) {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null)
                    instance = new ImageLoader(context);
            }
        }
        // Runs on every call, so settings from an earlier chain never carry into the next one.
        instance.reset();
        return instance;
    }

    /**
     * 取得内存缓存对象
     */
    public static MemoryCache getMemoryCache() {
        // Created lazily for LoadTask, which reaches the caches only through these getters.
        if (memoryCache == null)
            memoryCache = new MemoryCache();
        return memoryCache;
    }

    /**
     * 取得磁盘缓存对象
     */
    public static DiskCache getDiskCache(Context context) {
        if (diskCache == null)
            diskCache = new DiskCache(context);
        return diskCache;
    }

    /**
     * 加载图片
     */
    public void load() {
        //没有设置要显示的图片容器，返回
        if (imageView == null || url == null)
           return;

        // A view already tagged with this URL is skipped, whether its earlier load has finished or
        // not; ResultHandler checks the same tag before showing a result.
        if (url.equals(imageView.getTag()))
            return;

        //为imageView设置TAG
        imageView.setTag(url);

        //读取图片
        Bitmap bitmap = null;
        // Lookup order is a readable local file first, then the memory cache; a bitmap decoded
        // from the file is not stored in the memory cache.
        if (file != null && file.isFile())
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null)
            bitmap = memoryCache.getBitmap(url);

        if (bitmap != null) {
            if (imageView != null) {
                // Only animated displayers are applied to these immediate hits; any other
                // transformation is skipped and the bitmap is set as is.
                if (transformation instanceof AnimatedDisplayer)
                    transformation.display(bitmap, imageView);
                else
                    imageView.setImageBitmap(bitmap);
            }

            //回调加载完成方法
            if (callback != null) {
                Handler handler = resultHandler != null ? resultHandler : new Handler(Looper.getMainLooper());
                // Reported with fromCache true even when the bitmap came from the local file.
                final Bitmap loadedBitmap = bitmap;
                // Synchronous loads jump the main queue, so the callback runs before work posted
                // earlier.
                if(synchronous) {
                    handler.postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            if(callback != null)
                                callback.onLoaded(loadedBitmap, true);
                        }
                    });
                }else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(callback != null)
                                callback.onLoaded(loadedBitmap, true);
                        }
                    });
                }
            }
            return;
        }

        //如果内存中没有图片，则设置默认占位图
        if (imageView != null && placeholder != null) {
            // In synchronous mode the placeholder is posted to the main handler; asynchronous mode
            // sets it directly on the calling thread.
            if(synchronous) {
                Handler handler = resultHandler != null ? resultHandler
                        : new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(imageView != null)
                            imageView.setImageDrawable(placeholder);
                    }
                });
            }else {
                imageView.setImageDrawable(placeholder);
            }
        }

        //创建图片加载任务
        LoadTask loadTask = new LoadTask(context, resultHandler, imageView,
                url, width, height, callback, transformation, synchronous);

        // Synchronous mode blocks the caller through the disk lookup and any download; the view is
        // still updated through ResultHandler.
        if(synchronous)
           loadTask.run();
        else
            executor.execute(loadTask);
    }

    /**
     * 重置所有变量
     */
    public void reset() {
        callback = null;
        url = null;
        file = null;
        // Default placeholder from app resources; the static load(context, ...) replaces it with
        // null when given resource id 0.
        placeholder = ContextCompat.getDrawable(AppGlobals.getAppContext(), ResourceIds.ColorIds.selector_grey);
        imageView = null;
        width = 0;
        height = 0;
        synchronous = false;
        transformation = new FadeInDisplayer(500);
    }

    /**
     * 设置待加载图片的URL
     *
     * @param url 待加载图片的URL
     */
    public ImageLoader setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * 设置需要显示图片的ImageView
     *
     * @param imageView 需要显示图片的ImageView
     */
    public ImageLoader setImageView(ImageView imageView) {
        this.imageView = imageView;
        return this;
    }

    /**
     * 设置加载完成后的回调方法
     *
     * @param callback 加载完成后的回调方法
     */
    public ImageLoader setCallback(LoadCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 设置加载时的占位图
     *
     * @param placeholder 加载时的占位图
     */
    public ImageLoader setPlaceholder(Drawable placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    /**
     * 设置图片显示变换
     *
     * @param transformation 图片显示变换
     */
    public ImageLoader setTransformation(ImageDisplayer transformation) {
        this.transformation = transformation;
        return this;
    }

    /**
     * 设置是否同步执行
     */
    public ImageLoader setSynchronous(boolean synchronous) {
        this.synchronous = synchronous;
        return this;
    }

    /**
     * 加载本地或网络图片，请使用异步模式调用该加载方法
     * 如果内存中已缓存图片，则直接回调返回
     * 否则，从磁盘缓存或网络加载图片后回调返回
     *
     * @param url 本地文件或网络地址
     */
    public void loadBitmap(final String url, LoadCallback callback, int reqWidth, int reqHeight) {
        //如果内存中有缓存，则直接返回
        final Bitmap bitmap = memoryCache.getBitmap(url);
        if (bitmap != null) {
            if(callback != null) {
                // Memory hits are posted to the main looper even when the caller is already on it,
                // so the callback never runs inside this call.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if(callback != null)
                            callback.onLoaded(bitmap, true);
                    }
                });
            }
            return;
        }

        //加载网络图片
        LoadTask loadTask = new LoadTask(context, callback, url, reqWidth, reqHeight);
        executor.execute(loadTask);
    }

    /**
     * 加载本地或网络图片，请使用异步模式调用该加载方法
     *
     * @param url 本地文件或网络地址
     */
    public static void loadBitmap(final String url, LoadCallback callback) {
        // 0 and 0 make the disk cache decode at full size.
        shared().loadBitmap(url, callback, 0, 0);

    }

    // ---- static shortcuts over the builder API ----

    /** Callback of the static loads: success (from the memory cache or not) or failure. */
    public interface ImageLoadCallback {
        void onFail();

        void onSuccess(boolean fromMemoryCache);
    }

    /** The shared loader, created with the application context when needed (without resetting a pending build). */
    private static ImageLoader shared() {
        // Builds the loader through with() only when none exists, so fields set by a chain in
        // progress are left untouched.
        if (instance == null) {
            with(AppGlobals.getAppContext());
        }
        return instance;
    }

    /**
     * Null in, null out; a successful load drops the bitmap and passes on only the cache flag.
     */
    private static LoadCallback wrap(final ImageLoadCallback callback) {
        if (callback == null) {
            return null;
        }
        return new LoadCallback() {
            @Override
            public void onLoaded(Bitmap bitmap, boolean fromCache) {
                callback.onSuccess(fromCache);
            }

            @Override
            public void onLoadFailed() {
                callback.onFail();
            }
        };
    }

    private static Drawable drawableOf(Context context, int resId) {
        // Resource id 0 or a null context gives null, and setting that placeholder means nothing
        // is shown while loading.
        return resId == 0 || context == null ? null : ContextCompat.getDrawable(context, resId);
    }

    /** Loads the URL into the view. */
    public static void load(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        with(imageView.getContext()).setUrl(url).setImageView(imageView).load();
    }

    /** Loads the URL into the view, showing the placeholder resource meanwhile. */
    public static void load(Context context, String url, int placeholderRes, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Context ctx = context != null ? context : imageView.getContext();
        with(ctx).setUrl(url).setImageView(imageView).setPlaceholder(drawableOf(ctx, placeholderRes)).load();
    }

    public static void loadImage(Context context, String url, int placeholderRes, ImageView imageView) {
        load(context, url, placeholderRes, imageView);
    }

    public static void display(Context context, String url, int placeholderRes, ImageView imageView) {
        load(context, url, placeholderRes, imageView);
    }

    /** Loads the URL into the view with the given display transformation and placeholder. */
    public static void displayImage(String url, ImageView imageView, ImageDisplayer displayer, Drawable placeholder) {
        if (imageView == null) {
            return;
        }
        with(imageView.getContext()).setUrl(url).setImageView(imageView).setTransformation(displayer)
                .setPlaceholder(placeholder).load();
    }

    /**
     * Loads the URL into the view and reports the result. The flag is kept for the callers' call form;
     * loads always run on the loader's threads.
     */
    public static void load(String url, ImageView imageView, boolean flag, ImageLoadCallback callback) {
        if (imageView == null) {
            return;
        }
        // Immediate local-file and memory hits report fromMemoryCache true, disk-cache hits from
        // LoadTask also report true, and downloads report false.
        with(imageView.getContext()).setUrl(url).setImageView(imageView).setCallback(wrap(callback)).load();
    }

    public static void loadImage(String url, ImageView imageView, boolean flag, ImageLoadCallback callback) {
        load(url, imageView, flag, callback);
    }

    public static void loadInto(String url, ImageView imageView, boolean flag, ImageLoadCallback callback) {
        load(url, imageView, flag, callback);
    }

    /** As {@link #loadInto}; the loader decodes still images only, so the GIF option has no effect. */
    public static void loadIntoWithOption(String url, ImageView imageView, boolean flag, ImageLoadCallback callback,
                                          boolean flag2, Object gifOption) {
        load(url, imageView, flag, callback);
    }

    /** As {@link #load(String, ImageView, boolean, ImageLoadCallback)}; the load options (ImageOptions) keep their defaults. */
    public static void load(String url, ImageView imageView, boolean flag, ImageLoadCallback callback,
                            boolean flag2, Object options) {
        load(url, imageView, flag, callback);
    }

    /** Loads the URL into the memory and disk caches. */
    public static void preload(String url, LoadCallback callback) {
        // A null URL is ignored; otherwise this goes through loadBitmap, so the bitmap reaches the
        // memory cache only when it was read from the disk cache.
        if (url != null) {
            loadBitmap(url, callback);
        }
    }

    /** Loads the URL and shows it in the view with rounded corners (radius in px). */
    public static void loadRounded(Context context, final String url, final ImageView imageView, int placeholderRes,
                                   final float radiusPx) {
        if (imageView == null || url == null) {
            return;
        }
        Context ctx = context != null ? context : imageView.getContext();
        Drawable placeholder = drawableOf(ctx, placeholderRes);
        // The placeholder is set right away on the calling thread, and the tag records which URL
        // this view now expects.
        if (placeholder != null) {
            imageView.setImageDrawable(placeholder);
        }
        imageView.setTag(url);
        // Because the view is tagged here, a later load() of the same URL into this view returns
        // early at its tag check.
        loadBitmap(url, new LoadCallback() {
            @Override
            public void onLoaded(Bitmap bitmap, boolean fromCache) {
                // Skips the result when the view has since been tagged for another URL, for
                // example after being reused in a list.
                if (bitmap == null || !url.equals(imageView.getTag())) {
                    return;
                }
                android.support.v4.graphics.drawable.RoundedBitmapDrawable rounded =
                        android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory.create(
                                imageView.getResources(), bitmap);
                rounded.setCornerRadius(radiusPx);
                imageView.setImageDrawable(rounded);
            }

            @Override
            public void onLoadFailed() {
            }
        });
    }
}
