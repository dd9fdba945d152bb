/*
 * Decodes an image from a byte range at reduced size to save memory. A first pass reads only the
 * dimensions, calculateInSampleSize turns them into a downscale factor, and a second pass decodes
 * the pixels with that factor in RGB_565 format, which uses 2 bytes per pixel.
 */
package app.account;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class SampledBitmapDecoder extends BitmapFactory {
    public static Options decodeBounds(byte[] data, int offset, int length) {
        Options options = new Options();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixel memory
        // is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, offset, length, options);
        return options;
    }

    /**
     * Uses the smaller of the two rounded ratios, so neither side is shrunk much below its
     * request. For example, 4000x3000 decoded for 1000x1000 gives width ratio 4 and height ratio
     * 3, so the factor is 3.
     */
    public static int calculateInSampleSize(Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmap(byte[] data, int offset, int length, int reqWidth, int reqHeight) {
        Options boundsOptions = decodeBounds(data, offset, length);
        boundsOptions.inSampleSize = calculateInSampleSize(boundsOptions, reqWidth, reqHeight);
        // The same Options object is reused, so the flag must be reset or the second pass would
        // again return only bounds.
        boundsOptions.inJustDecodeBounds = false;
        boundsOptions.inPurgeable = true;
        boundsOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeByteArray(data, offset, length, boundsOptions);
    }
}
