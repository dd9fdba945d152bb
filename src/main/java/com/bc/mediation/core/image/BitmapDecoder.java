package com.bc.mediation.core.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes downloaded ad images.
 */
public class BitmapDecoder {

    public static Bitmap decode(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        try {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (OutOfMemoryError e) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            try {
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            } catch (Throwable t) {
                return null;
            }
        }
    }
}
