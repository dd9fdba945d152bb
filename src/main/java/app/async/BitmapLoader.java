package app.async;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decoding of image files for the file browser's thumbnails; null when the file can't be decoded
 * (or there is no memory for it).
 */
public final class BitmapLoader {

    private BitmapLoader() {
    }

    public static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        if (path == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
