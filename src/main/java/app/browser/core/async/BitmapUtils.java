package app.browser.core.async;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/** Loads a drawable resource as a bitmap of the given size. */
public class BitmapUtils {

    public static Bitmap loadBitmap(Resources resources, int resId, int width, int height) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        try {
            Bitmap decoded = BitmapFactory.decodeResource(resources, resId);
            if (decoded != null) {
                if (decoded.getWidth() == width && decoded.getHeight() == height) {
                    return decoded;
                }
                Bitmap scaled = Bitmap.createScaledBitmap(decoded, width, height, true);
                if (scaled != decoded) {
                    decoded.recycle();
                }
                return scaled;
            }
            // not a bitmap (shape, vector, colour): draw it at the wanted size
            Drawable drawable = resources.getDrawable(resId);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return bitmap;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }
}
