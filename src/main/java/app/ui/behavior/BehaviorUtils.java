/*
 * Static layout math for a collapsing header behaviour, built on shared static state. recordBottom
 * stores a view's screen bottom and height, and recordTop stores a tab bar's screen top.
 * calcOffset, calcMaxOffset, computeOffset and isBelowFold read those values, so the record calls
 * must come first; until then bottom is 0 and duration is 300. computeOffset stores its result in
 * offset, which applyFade later reads to scale the tab bar's translation.
 */
package app.ui.behavior;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.lornelio.browser.R;

import app.account.StatusBarUtils;
import app.resources4.AppComponents;
import app.util.DensityUtil;

public class BehaviorUtils {
    public static final boolean DEBUG = false;
    public static final float BOTTOM_RATIO = 0.55f;
    public static final float TOP_RATIO = 0.25f;

    /**
     * Fraction of the remaining height that computeOffset adds beyond the maximum offset.
     */
    public static float scaleRatio = 0.7f;
    public static final String TAG = "BehaviorUtils";
    public static final int MIN_OFFSET_DP = 50;
    public static float bottom;
    public static int top;
    public static float ratioBase;
    public static float ratio;
    /**
     * Despite the name, recordBottom overwrites this with the recorded view's height, which
     * calcOffset then uses.
     */
    public static int duration = 300;
    public static int offset = 0;

    /**
     * The fold height is the recorded height minus 60 dp. In landscape, or when bottom is at or
     * above the fold, the result is 55% of the screen height; otherwise it is bottom minus the
     * fold. For example, with bottom 1500, height 800 and 60 dp = 180 px, the fold is 620 and the
     * offset is 880.
     */
    public static float calcOffset(Context context) {
        int foldLeyHeight = duration - DensityUtil.dip2px(context, 60);
        float offset;
        if (DensityUtil.isLandscape(context) || bottom <= foldLeyHeight) {
            offset = DensityUtil.getScreenHeight(context) * BOTTOM_RATIO;
        } else {
            offset = bottom - foldLeyHeight;
        }
        return offset;
    }

    /**
     * Bottom minus calcOffset, clamped at 0; the example above gives 1500 − 880 = 620.
     */
    public static int calcMaxOffset(Context context) {
        int calc = (int) (bottom - calcOffset(context));
        return calc < 0 ? 0 : calc;
    }

    /**
     * The result is the negated larger of two values: max offset plus 0.7 of (height + top offset
     * − max offset), and tab top minus status bar. For example, 620 + (800 + 100 − 620) × 0.7 =
     * 816 beats 200, giving −816, which is also stored in offset.
     */
    public static int computeOffset(View child) {
        offset = -Math.max(calcMaxOffset(AppComponents.appContext) + (int) ((getViewHeight(child) + getTopOffset() - calcMaxOffset(AppComponents.appContext)) * scaleRatio),
                top - StatusBarUtils.getStatusBarHeight(AppComponents.appContext));

        return offset;
    }

    public static void resetView(View child) {
    }

    public static int getViewHeight(View view) {
        return view == null ? 0 : view.getHeight();
    }

    /**
     * False once the view's screen bottom passes calcOffset.
     */
    public static boolean isFullyVisible(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int realHeight = location[1] + view.getHeight();
        if (realHeight > calcOffset(AppComponents.appContext)) {
            return false;
        }
        return true;
    }

    public static void recordBottom(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        bottom = location[1] + view.getHeight();
        duration = view.getHeight();
    }

    public static boolean isBelowFold() {
        if (bottom <= calcOffset(AppComponents.appContext)) {
            return true;
        }
        return false;
    }

    /**
     * ratioBase becomes the tab bar's distance below the status bar; applyFade scales the tab
     * bar's translation by this value divided by −offset.
     */
    public static void recordTop(View tabBar, View tabIndicator) {
        int[] location = new int[2];
        tabBar.getLocationOnScreen(location);
        top = location[1];
        ratioBase = top - StatusBarUtils.getStatusBarHeight(AppComponents.appContext);
    }

    public static float getRatioBase() {
        return ratioBase;
    }

    public static int getDuration() {
        return duration;
    }

    public static float getBottom() {
        return bottom;
    }

    public static int getTopOffset() {
        return AppComponents.appContext.getResources().getDimensionPixelOffset(R.dimen.nr);
    }

    public static void setRatio(float ratio) {
        BehaviorUtils.ratio = ratio;
    }

    public static float getRatio() {
        return ratio;
    }

    /**
     * Both clip-bound helpers go through ViewCompat and do nothing for a null child; getClipBounds
     * then returns null.
     */
    public static void setClipBounds(View child, Rect clipBounds) {
        if (child != null) {
            int sdk = Build.VERSION.SDK_INT;
            ViewCompat.setClipBounds(child, clipBounds);
        }
    }

    public static Rect getClipBounds(View child) {
        if (child != null) {
            int sdk = Build.VERSION.SDK_INT;
            return ViewCompat.getClipBounds(child);
        }
        return null;
    }

    public static int getMinOffset() {
        return AppComponents.appContext.getResources().getDimensionPixelOffset(R.dimen.la);
    }

    /**
     * Alpha falls with the child's translation but never below 0.7, e.g. translation −400 on an
     * 800 px view gives 0.5, clamped to 0.7. The tab bar moves by the translation × ratioBase /
     * −offset / 2, e.g. −400 × 150/816 / 2 ≈ −36.8. At zero translation, alpha returns to full.
     */
    public static void applyFade(View view, View child) {
        if (null == view || null == child) return;
        float divisor = Math.abs(child.getTranslationY() / view.getHeight());
        float tmpAlpha = 1 - divisor;
        float alpha = tmpAlpha < 0.7 ? 0.7f : tmpAlpha;
        float ratio = BehaviorUtils.getRatioBase() / (-offset);
        View tab_bar = view;
        tab_bar.setAlpha(alpha);
        tab_bar.setTranslationY(child.getTranslationY() * ratio / 2);
        if (child.getTranslationY() == 0) {
            tab_bar.setAlpha(1f);
        }
    }

}
