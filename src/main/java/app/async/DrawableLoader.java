/*
 * Loads drawable resources into views. Bitmap resources are decoded in RGB_565 and kept in a
 * per-instance cache keyed by resource id. Each loadImage overload passes a callback that applies
 * the result; loadDrawable decides whether the resource is a bitmap file and decodes it at full
 * size or downsampled to the view's current size. Colors, XML drawables and nine-patches go
 * through Resources.getDrawable instead. This loader owns the cached bitmaps: recycleAll and
 * recycle release them, and both decode paths drop a cached entry that is already recycled, then
 * decode again.
 */
package app.async;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import app.base.lib.core.util.Logger;

public class DrawableLoader {

    public static final String TAG = "DecodeDrawableHelper";

    /**
     * Receives the loaded drawable; loadDrawable calls it only when both the callback and the
     * drawable are non-null.
     */
    public interface Callback<T, R> {

        void accept(T t, R r);
    }

    public interface HelperProvider {
        DrawableLoader getHelper();

        void release();
    }

    /**
     * Int resource ids are widened to long keys. Full-size and downsampled decodes share the same
     * key, so whichever path decodes a resource first decides what later cache hits return.
     */
    public LongSparseArray<Bitmap> bitmapCache;
    public Resources resources;

    public DrawableLoader(Resources resources) {
        this.resources = resources;
        // 10 is only the initial capacity; the array grows as entries are added, and nothing
        // evicts them except recycleAll.
        this.bitmapCache = new LongSparseArray<>(10);
    }

    /**
     * Set Background
     */
    public static void dispatchDrawable(DrawableLoader helper, View view, Drawable drawable) {
        // Static entry point that lets ViewDrawableCallback reach the private setViewBackground.
        helper.setViewBackground(view, drawable);
    }

    /**
     * Returns a live cached bitmap when there is one. With no view, or a view not yet laid out
     * (zero width or height), it falls back to a full-size decode. Otherwise it reads the image
     * bounds, picks a sample size for the view's size, decodes, and caches the result. Exceptions
     * and Errors during decoding are swallowed.
     */
    private Bitmap decodeSampledBitmap(View view, int resId) {
        Bitmap bitmap = null;

        // The do-while(false) block lets each break jump straight to the shared return without
        // nested ifs.
        do {
            if (resources == null || resId < 0) {
                break;
            }
            if (bitmapCache != null) {
                bitmap = bitmapCache.get(resId);
                if (bitmap != null) {
                    Logger.debug(TAG, "#decodeSampledBitmapFromResource : ResourceCache -- Hit !!!");
                    if (!bitmap.isRecycled()) {
                        return bitmap;
                    } else {
                        Logger.debug(TAG, "#decodeSampledBitmapFromResource : ResourceCache -- Hit But Recycled !!!");
                        bitmapCache.delete(resId);
                    }
                }
            }
            if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
                return decodeBitmap(resId);
            }

            int width = view.getWidth();
            int height = view.getHeight();
            try {
                // First decode with inJustDecodeBounds=true to check dimensions
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The bounds-only pass fills outWidth and outHeight without allocating pixels,
                // which calculateInSampleSize then reads.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(resources, resId, options);
                // Calculate inSampleSize
                options.inSampleSize = calculateInSampleSize(options, width, height);
                // RGB_565 uses two bytes per pixel and has no alpha channel, so transparent areas
                // are not kept in decoded bitmaps.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                Logger.debug(TAG, "#decodeSampledBitmapFromResource : resId = " + resId + " , inSampleSize = " + options.inSampleSize);

                // Decode bitmap with inSampleSize set
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeResource(resources, resId, options);

                // The downsampled bitmap is stored under the plain id, so a later full-size
                // request through decodeBitmap gets this smaller copy.
                bitmapCache.put(resId, bitmap);
            } catch (Exception e) {

            } catch (Error e) {

            }
        } while (false);

        return bitmap;
    }

    /**
     * Treats a resource as a bitmap file unless it is a color value or its file path ends in
     * ".xml". A value with no file string counts as a picture. A negative id or missing resources
     * gives false. An unknown id makes getValue throw, and loadDrawable catches that.
     */
    private boolean isResourcePicture(int resId) {
        Logger.debug(TAG, "#isResourcePicture : resId = " + resId);

        boolean pictureResult = false;

        do {
            if (resources == null || resId < 0) {
                break;
            }

            TypedValue resType = new TypedValue();
            resources.getValue(resId, resType, true);
            Logger.debug(TAG, "#isResourcePicture : resId = " + resId + ", file = " + resType.string);

            if (resType.type >= TypedValue.TYPE_FIRST_COLOR_INT && resType.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                Logger.debug(TAG, "#isResourcePicture : resId = " + resId + " -- isColorDrawable!!!");
                break;
            }

            if (!TextUtils.isEmpty(resType.string)) {
                pictureResult = !resType.string.toString().endsWith(".xml");
                break;
            }

            pictureResult = true;
        } while (false);

        return pictureResult;
    }

    /**
     * fast selects the downsampled decode sized to the view; false decodes the full resource.
     */
    public void loadImage(ImageView view, int resId, boolean fast) {
        Logger.debug(TAG, "#loadImage : resId = " + resId);
        if (view == null || resources == null || resId < 0) {
            return;
        }

        loadDrawable(view, resId, fast, new ImageDrawableCallback(this));
    }

    public void loadImage(View view, int resId, boolean fast) {
        if (view == null || resources == null || resId < 0) {
            return;
        }

        loadDrawable(view, resId, fast, new ViewDrawableCallback(this));
    }

    public void loadImage(ImageView view, int resId) {
        loadImage(view, resId, false);
    }

    public void loadImage(View view, int resId) {
        loadImage(view, resId, false);
    }

    /**
     * setBackgroundRes, applyBackground and setViewBackground(View, int) all delegate to the View
     * overload of loadImage, which sets the background from a full-size decode.
     */
    public void setBackgroundRes(View view, int resId) {
        loadImage(view, resId);
    }

    public void applyBackground(View view, int resId) {
        loadImage(view, resId);
    }

    public void setViewBackground(View view, int resId) {
        loadImage(view, resId);
    }

    /**
     * Decodes or loads the resource and hands the drawable to the callback. If any step throws,
     * the drawable stays null and the view is left unchanged.
     */
    private void loadDrawable(View view, int resId, boolean fast, Callback<View, Drawable> callback) {
        Logger.debug(TAG, "#loadDrawable : resId = " + resId);
        if (view == null || resources == null || resId < 0) {
            return;
        }

        Drawable resultDrawable = null;

        try {
            if (isResourcePicture(resId)) {
                Logger.debug(TAG, "#loadDrawable : [isResourcePicture]");

                Bitmap bitmap;

                // decode
                if (fast) {
                    bitmap = decodeSampledBitmap(view, resId);
                } else {
                    bitmap = decodeBitmap(resId);
                }

                // nine-patch
                if (hasNinePatchChunk(bitmap)) {
                    if(bitmap != null && !bitmap.isRecycled())
                        bitmap.recycle();
                    resultDrawable = resources.getDrawable(resId);
                } else {
                    resultDrawable = new BitmapDrawable(resources, bitmap);
                }
            } else {
                Logger.debug(TAG, "#loadDrawable : [is NOT ResourcePicture]");
                resultDrawable = resources.getDrawable(resId);
            }
        } catch (Exception e) {
            Logger.debug(TAG, "#loadDrawable : [Exception]" + e.getMessage());

        } catch (Error e) {
            Logger.debug(TAG, "#loadDrawable : [Error]" + e.getMessage());
        }

        if (callback != null && resultDrawable != null) {
            callback.accept(view, resultDrawable);
        }
    }

    /**
     * Full-size decode that retries once after System.gc() when it runs out of memory. Only
     * non-null results are cached.
     */
    private Bitmap decodeBitmap(int resId) {
        if (resources == null || resId < 0) {
            return null;
        }

        if (bitmapCache != null) {
            Bitmap cacheBitmap = bitmapCache.get(resId);
            if (cacheBitmap != null) {
                Logger.debug(TAG, "#decodeSampledBitmapFromResource : ResourceCache -- Hit !!!");
                if (!cacheBitmap.isRecycled()) {
                    return cacheBitmap;
                } else {
                    Logger.debug(TAG, "#decodeSampledBitmapFromResource : ResourceCache -- Hit But Recycled !!!");
                    bitmapCache.remove(resId);
                }
            }
        }

        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        try {
            bitmap = BitmapFactory.decodeResource(resources, resId, options);
        } catch (OutOfMemoryError e) {
            System.gc();
            ErrorFormatter.logWarning(TAG, "decodeResource: out of memory, causing gc...");
            try {
                bitmap = BitmapFactory.decodeResource(resources, resId, options);
            } catch (OutOfMemoryError e1) {
                ErrorFormatter.logWarning(TAG, "decodeResource: still no memory after gc...");
            }
        }

        if (bitmap != null) {
            bitmapCache.put(resId, bitmap);
        }

        return bitmap;
    }

    private boolean hasNinePatchChunk(Bitmap bitmap) {
        if (bitmap != null) {
            byte[] chunk = bitmap.getNinePatchChunk();
            boolean result = NinePatch.isNinePatchChunk(chunk);
            Logger.debug(TAG, "#loadDrawable : [checkNinePatch]" + String.valueOf(result));
            return result;
        }
        return false;
    }

    /**
     * Example: a 1000x800 image for a 300x200 view gives a height ratio of round(4.0)=4 and a
     * width ratio of round(3.33)=3, so the result is 3. A 100x500 image for 200x200 gives
     * min(round(2.5)=3, round(0.5)=1)=1. The smaller ratio keeps both sides near or above the
     * requested size, and the decoder may round the value down to a power of two. Sizes must be
     * non-zero; decodeSampledBitmap checks this before calling.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        if (options == null) {
            return 1;
        }
        // Raw height and width of image
        final int outHeight = options.outHeight;
        final int outWidth = options.outWidth;
        int inSampleSize = 1;

        if (outHeight > reqHeight || outWidth > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) outHeight / (float) reqHeight);
            final int widthRatio = Math.round((float) outWidth / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    /**
     * Set Background
     */
    private void setViewBackground(View view, Drawable drawable) {
        if (view == null) {
            return;
        }

        view.setBackground(drawable);
    }

    /**
     * Recycles every live cached bitmap and empties the cache. Views still showing one of these
     * bitmaps must stop drawing it first.
     */
    public void recycleAll() {
        if (bitmapCache != null) {
            for (int i = 0; i < bitmapCache.size(); i++) {
                Bitmap bitmap = bitmapCache.valueAt(i);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            bitmapCache.clear();
        }
    }

    /**
     * Recycles the bitmap but leaves its entry in place; the next decode for this id sees it is
     * recycled, drops it and decodes again.
     */
    public void recycle(int resId) {
        if (bitmapCache == null || bitmapCache.get(resId) == null) {
            return;
        }

        Bitmap bitmap = bitmapCache.get(resId);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
