/*
 * Decodes image files at reduced resolution. A bounds-only pass reads the size, a power-of-two
 * sample factor is chosen for the requested size, and a second pass decodes with that factor.
 */
package com.bc.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileDescriptor;

/**
 * Bitmap sampler
 */
public class BitmapSampler {

    /**
     * BitmapFactory.Options中包含支持图片尺寸缩放的信息
     * 根据所需大小进行适当的缩放
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // Stays 1 when the image already fits. Example: 4000x3000 for 500x500 halves to 2000x1500;
        // the loop doubles to 2, then 4, and stops when 1500/4=375 drops below 500, returning 4, a
        // 1000x750 result never smaller than requested.
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 根据所需宽高解码缩放后的图片
     */
    public static Bitmap decodeSampledBitmap(FileDescriptor fd, int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Fills only outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fd, null, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        Bitmap bitmap = options.inSampleSize > 1?
                BitmapFactory.decodeFileDescriptor(fd, null, options) : BitmapFactory.decodeFileDescriptor(fd);
        return bitmap;
    }
}
