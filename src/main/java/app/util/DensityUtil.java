package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * dp / px conversions and screen metrics. The forms without a Context use the system resources.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context == null ? Resources.getSystem().getDisplayMetrics()
                : context.getResources().getDisplayMetrics();
    }

    public static float getDensity(Context context) {
        return getDisplayMetrics(context).density;
    }

    public static float getScreenDensity(Context context) {
        return getDensity(context);
    }

    /** Screen density in dots per inch. */
    public static int getDip(Context context) {
        return getDisplayMetrics(context).densityDpi;
    }

    // ---- dp -> px ----

    public static int dip2px(Context context, float dp) {
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public static int dip2px(float dp) { return dip2px(null, dp); }
    public static int dp2px(Context context, float dp) { return dip2px(context, dp); }
    public static int dp2px(float dp) { return dip2px(null, dp); }
    public static int dpToPx(Context context, float dp) { return dip2px(context, dp); }
    public static int dpToPx(float dp) { return dip2px(null, dp); }
    public static int dipToPx(Context context, float dp) { return dip2px(context, dp); }
    public static int dipToPx(float dp) { return dip2px(null, dp); }

    public static int applyDimension(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics(context));
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * getDisplayMetrics(context).scaledDensity + 0.5f);
    }

    // ---- px -> dp ----

    public static int px2dip(Context context, float px) {
        return (int) (px / getDensity(context) + 0.5f);
    }

    public static int px2dp(Context context, float px) { return px2dip(context, px); }
    public static int pxToDp(Context context, float px) { return px2dip(context, px); }
    public static int px2dp(float px) { return px2dip(null, px); }

    // ---- screen ----

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenWidth() { return getScreenWidth(null); }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    public static int getScreenHeight() { return getScreenHeight(null); }

    public static boolean isLandscape(Context context) {
        Resources res = context == null ? Resources.getSystem() : context.getResources();
        return res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
