/*
 * Shows a timed popup above a view asking the user to make this browser the default, and limits
 * how often it appears per calendar day. shouldShowTip checks default-browser status and a daily
 * counter kept in the SET_DEFAULT_BROWSER preference store. showTip builds the popup and posts a
 * delayed dismiss message to TipDismissHandler. The popup and handler are shared with
 * TipClickListener and TipDismissHandler through the static accessors. Every dismiss path clears
 * the field, so the next showTip inflates a fresh view.
 */
package app.account;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lornelio.browser.R;

import app.defaultbrowser.DefaultBrowserUtil;
import app.notification.service.remote.RemotePreferences;
import lib.common.core.util.DateUtils2;
import app.shared.util.prefs.Prefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DefaultBrowserTip {
    public PopupWindow popupWindow;
    /**
     * Handler's no-argument constructor binds to the creating thread's Looper, so instances must
     * be created on a thread that has one.
     */
    public Handler handler = new TipDismissHandler(this);
    public static final String PREF_NAME = "SET_DEFAULT_BROWSER";
    public static final String KEY_TIP_COUNT = "SET_DEFAULT_BROWSER_TIP_COUNT";
    /**
     * Read once at construction; with the default of 1, the tip shows at most once per day.
     */
    public int tipCountLimit = RemotePreferences.RemotePreferencesHolder.INSTANCE.getInt("default_browser_tip_count", 1);
    public static final String KEY_REQUEST_TIME = "pref_request_default_browser_time";
    public static final int MSG_DISMISS = 1;

    // Accessors used by the dismiss handler and the click listener
    public static PopupWindow getPopupWindow(DefaultBrowserTip tip) {
        return tip.popupWindow;
    }

    public static Handler getHandler(DefaultBrowserTip tip) {
        return tip.handler;
    }

    private void saveRequestTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sdf.format(new java.util.Date(System.currentTimeMillis()));
        Prefs.store(PREF_NAME).putString(KEY_REQUEST_TIME, date);
    }

    public static PopupWindow setPopupWindow(DefaultBrowserTip tip, PopupWindow popupWindow) {
        tip.popupWindow = popupWindow;
        return popupWindow;
    }

    public boolean canShowTip() {

        // The request time is written only when a new day starts, so it marks the day's first tip.
        String requestTime = Prefs.store(PREF_NAME).getString(KEY_REQUEST_TIME);
        if (!TextUtils.isEmpty(requestTime)) {
            try {
                if (isYesterday(requestTime)) {
                    // A new day resets the counter to 1 because this call already counts as that
                    // day's first tip.
                    Prefs.store(PREF_NAME).putInt(KEY_TIP_COUNT, 1);
                    saveRequestTime();
                    return true;
                } else {
                    int tipCount = Prefs.store(PREF_NAME).getInt(KEY_TIP_COUNT);
                    // With a limit of 3, the first call of a day stores 1 and the next two raise
                    // it to 2 and 3. The fourth call is refused, giving three tips per day.
                    if (tipCount < tipCountLimit) {
                        Prefs.store(PREF_NAME).putInt(KEY_TIP_COUNT, tipCount + 1);
                        return true;
                    } else {
                        return false;
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            Prefs.store(PREF_NAME).putInt(KEY_TIP_COUNT, 1);
            saveRequestTime();
            return true;
        }
    }

    public boolean shouldShowTip(Context ctx) {
        boolean showTip = true;
        // The default-browser check runs first, so canShowTip, which updates the stored counter,
        // is skipped when no tip is needed.
        if (DefaultBrowserUtil.isDefaultBrowser(ctx)) {
            showTip = false;
        } else {
            if (!canShowTip()) {
                showTip = false;
            }
        }
        return showTip;
    }

    public void showTip(final Context ctx, View targetView) {
        if (ctx == null || targetView == null)
            return;
        if (popupWindow != null && popupWindow.isShowing())
            return;
        int[] pos = new int[2];
        targetView.getLocationOnScreen(pos);

        // Stays 0 when an existing popup is reused, so that popup is placed at the target's top
        // rather than above it.
        int tipHeight = 0;
        if (popupWindow == null) {
            LayoutInflater inflater = LayoutInflater.from(ctx);
            View tipView = inflater.inflate(R.layout.iz, null);
            popupWindow = new PopupWindow(tipView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);

            TextView btnConfirm = (TextView) tipView.findViewById(R.id.a9s);
            btnConfirm.setOnClickListener(new TipClickListener(this, ctx));

            popupWindow.setBackgroundDrawable(new ColorDrawable(R.color.p3));
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);

            tipView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            tipHeight = tipView.getMeasuredHeight();
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        popupWindow.showAtLocation(targetView, Gravity.NO_GRAVITY, pos[0], pos[1] - tipHeight);

        int delaySeconds = RemotePreferences.RemotePreferencesHolder.INSTANCE.getInt("default_browser_tip_show_time", 5);
        // The remote value is in seconds; the default 5 posts MSG_DISMISS after 5000 ms.
        handler.sendEmptyMessageDelayed(MSG_DISMISS, delaySeconds * 1000);
    }

    /**
     * Returns true when the stored day is any earlier calendar day than today. Within one year it
     * compares day-of-year; across years it compares the year alone. The same or a later day gives
     * false.
     */
    public boolean isYesterday(String requestTime) throws ParseException {
        Calendar pre = Calendar.getInstance();
        pre.setTime(new Date(System.currentTimeMillis()));
        Calendar yesterday = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        yesterday.setTime(DateUtils2.parseDate(requestTime, sdf));
        if (yesterday.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
            int diffDay = yesterday.get(Calendar.DAY_OF_YEAR) - pre.get(Calendar.DAY_OF_YEAR);
            return diffDay < 0;
        }
        return yesterday.get(Calendar.YEAR) < pre.get(Calendar.YEAR);
    }

    public void hideTip() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            // With the field cleared, a pending MSG_DISMISS finds no window and does nothing, and
            // the next showTip inflates a new popup.
            popupWindow = null;
        }
    }
}
