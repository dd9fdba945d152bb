/*
 * Shows and hides a custom view through private members of android.widget.Toast, reached by
 * reflection. showToast reuses one static Toast and sets the view, then hookParams copies the
 * caller's layout values into the Toast's internal window params before the internal show method
 * is invoked. hideToast calls the matching hide method on the same cached object. Reflection
 * failures are swallowed, which leaves the toast unshown or unchanged without any error reaching
 * the caller.
 */
package app.defaultbrowser.guide;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import app.support.RomDetector;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ToastCompat {

    public static final String TAG = "SetDefaultPopStyle";
    public static final int TYPE_APP = 1;
    public static final int TYPE_SYSTEM = 2;
    /**
     * Shared by all callers: one Toast, its internal object, and that object's show and hide
     * methods, all refreshed on each hookParams call.
     */
    public static Toast toast;
    public static Object tnObject;
    public static Method showMethod;
    public static Method hideMethod;
    public Context context;

    public static int getWindowType() {
        if (needsWindowTypeFix()) {
            return 2005;
        }
        return 1;
    }

    public static boolean needsWindowTypeFix() {
        return RomDetector.IS_XIAOMI && Build.VERSION.SDK_INT <= 24;
    }

    public static void showToast(Context context, View view, WindowManager.LayoutParams params) {
        // The first caller's context is kept and used for every later show.
        if (toast == null) {
            toast = new Toast(context);
        }
        toast.setView(view);
        toast.setGravity(Gravity.TOP, 0, 0);
        // The internal objects are looked up again on each show, so the cached methods always
        // match the current Toast.
        hookParams(params);
        try {
            showMethod.invoke(tnObject);
        } catch (Throwable ignored) {
        }
    }

    public static void hideToast() {
        try {
            hideMethod.invoke(tnObject);
        } catch (Throwable ignored) {
        }
    }

    public static void hookParams(WindowManager.LayoutParams params) {
        try {
            Field mTN = toast.getClass().getDeclaredField("mTN");
            mTN.setAccessible(true);
            tnObject = mTN.get(toast);
            showMethod = tnObject.getClass().getMethod("show");
            hideMethod = tnObject.getClass().getMethod("hide");
            Field mParamsField = tnObject.getClass().getDeclaredField("mParams");
            mParamsField.setAccessible(true);
            WindowManager.LayoutParams realParams = (WindowManager.LayoutParams) mParamsField.get(tnObject);
            // Flags, size, format and animations come from the caller, but gravity is forced to
            // TOP whatever params holds.
            realParams.flags = params.flags;
            realParams.width = params.width;
            realParams.height = params.height;
            realParams.gravity = Gravity.TOP;
            realParams.format = params.format;
            realParams.windowAnimations = params.windowAnimations;
            Field mNextViewField = tnObject.getClass().getDeclaredField("mNextView");
            mNextViewField.setAccessible(true);
            mNextViewField.set(tnObject, toast.getView());
        } catch (Exception ignored) {
        }
    }

    public static int getToastType(Context context) {
        if (RomDetector.IS_MIUI || RomDetector.IS_VIVO) {
            return TYPE_APP;
        }
        return TYPE_SYSTEM;
    }
}
