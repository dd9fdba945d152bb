package app.joke.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

/**
 * 大图显示辅助
 */
public class ImageUtils {

    /**
     * 计算长图按屏幕宽度铺满时的缩放比例
     */
    public static float getImageScale(Context context, String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= 0 || height <= 0) {
            return 1.0f;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        float scale = 1.0f;
        if (width > screenWidth && height <= screenHeight) {
            scale = screenWidth * 1.0f / width;
        }
        if (width <= screenWidth && height > screenHeight) {
            scale = screenWidth * 1.0f / width;
        }
        if (width < screenWidth && height < screenHeight) {
            scale = screenWidth * 1.0f / width;
        }
        if (width > screenWidth && height > screenHeight) {
            scale = screenWidth * 1.0f / width;
        }
        return scale;
    }
}
