package util;

import android.content.Context;
import android.widget.Toast;

import app.async.ToastManager;
import app.resources4.AppComponents;

/**
 * Static toast shortcuts over {@link ToastManager}, shown with the application context.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(String text, int duration) {
        Context context = AppComponents.appContext;
        if (context == null || text == null) {
            return;
        }
        if (duration == Toast.LENGTH_LONG) {
            ToastManager.getInstance().showLong(context, text);
        } else {
            ToastManager.getInstance().showShort(context, text);
        }
    }

    public static void show(int resId, int duration) {
        Context context = AppComponents.appContext;
        if (context != null) {
            show(context.getString(resId), duration);
        }
    }

    public static void show(String text) { show(text, Toast.LENGTH_SHORT); }
    public static void show(int resId) { show(resId, Toast.LENGTH_SHORT); }
    public static void showToast(String text) { show(text, Toast.LENGTH_SHORT); }
    public static void showToast(String text, int duration) { show(text, duration); }
    public static void showToast(int resId) { show(resId, Toast.LENGTH_SHORT); }
    public static void showToast(int resId, int duration) { show(resId, duration); }
    public static void showShort(String text) { show(text, Toast.LENGTH_SHORT); }
    public static void showShort(int resId) { show(resId, Toast.LENGTH_SHORT); }
    public static void showLong(String text) { show(text, Toast.LENGTH_LONG); }
    public static void showLong(int resId) { show(resId, Toast.LENGTH_LONG); }
}
