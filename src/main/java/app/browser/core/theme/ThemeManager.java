package app.browser.core.theme;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lornelio.browser.R;

import java.util.concurrent.CopyOnWriteArrayList;

import browser.settings.BrowserSettings;

/**
 * Theme state of the app: night mode and the theme colour, both kept in {@link BrowserSettings}.
 * Screens and views register an {@link ActivityCallback} and are told when the theme changes: on
 * {@link #setTheme}, on {@link #notifyThemeChanged} and whenever the stored night-mode or theme values change.
 * Resource pickers take the day resource first and the night resource second.
 */
public final class ThemeManager {

    public static final ThemeManager instance = new ThemeManager();
    public static final ThemeManager INSTANCE = instance;
    public static final ThemeManager ThemeManager = instance;
    public static final ThemeManager current = instance;

    /** Last known night-mode state (refreshed by {@link #isNightMode()} and on every change). */
    public static boolean nightMode;

    public static final int DEFAULT_THEME_TYPE = 1;
    public static final String DEFAULT_THEME_ID = "#4a8ff8";

    private final CopyOnWriteArrayList<ActivityCallback> listeners = new CopyOnWriteArrayList<>();

    private ThemeManager() {
    }

    /** Kept here: the preferences hold their listeners weakly. */
    private static SharedPreferences.OnSharedPreferenceChangeListener prefsListener;

    private static BrowserSettings settings() {
        BrowserSettings s;
        try {
            s = BrowserSettings.getInstance();
        } catch (RuntimeException e) {
            return null;
        }
        if (s != null && prefsListener == null) {
            watch(s);
        }
        return s;
    }

    private static synchronized void watch(BrowserSettings s) {
        if (prefsListener != null || s.getPrefs() == null) {
            return;
        }
        prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                if ("night_mode".equals(key) || "theme_mode_type".equals(key) || "theme_mode_id".equals(key)) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            instance.notifyThemeChanged(-1, null);
                        }
                    });
                }
            }
        };
        s.getPrefs().registerOnSharedPreferenceChangeListener(prefsListener);
    }

    // ---- night mode ----

    public static boolean isNightMode() {
        BrowserSettings s = settings();
        if (s != null) {
            nightMode = s.isNightMode();
        }
        return nightMode;
    }

    public static boolean isDarkTheme() {
        return isNightMode();
    }

    public boolean isNightTheme() {
        return isNightMode();
    }

    public boolean isLightTheme() {
        return !isNightMode();
    }

    // ---- theme mode (type + id) ----

    public int getThemeModeType() {
        BrowserSettings s = settings();
        return s == null ? DEFAULT_THEME_TYPE : s.getThemeModeType();
    }

    public String getThemeModeId() {
        BrowserSettings s = settings();
        return s == null ? DEFAULT_THEME_ID : s.getThemeModeId();
    }

    public int getColorId() { return getThemeModeType(); }
    public String getThemeKey() { return getThemeModeId(); }
    public int getThemeType() { return getThemeModeType(); }
    public String getThemeValue() { return getThemeModeId(); }
    public int getThemeIndex() { return getThemeModeType(); }
    public String getThemeName() { return getThemeModeId(); }
    public String getThemeId() { return getThemeModeId(); }
    public int getTextSize() { return getThemeModeType(); }
    public String getThemeColor() { return getThemeModeId(); }

    /** The theme colour as a colour value. */
    public int getAccentColor() {
        String id = getThemeModeId();
        try {
            return Color.parseColor(TextUtils.isEmpty(id) ? DEFAULT_THEME_ID : id);
        } catch (IllegalArgumentException e) {
            return Color.parseColor(DEFAULT_THEME_ID);
        }
    }

    /** Stores a new theme (type and colour id); the listeners are told through the preference change. */
    public void setTheme(int type, String id) {
        BrowserSettings s = settings();
        if (s == null) {
            notifyThemeChanged(type, id);
            return;
        }
        s.setThemeModeType(type);
        if (id != null) {
            s.setThemeModeId(id);
        }
    }

    // ---- resource pickers: (day, night) ----

    public int selectResource(int dayRes, int nightRes) {
        return isNightMode() ? nightRes : dayRes;
    }

    public int pickColorRes(int dayRes, int nightRes) { return selectResource(dayRes, nightRes); }
    public int resolveColorId(int dayRes, int nightRes) { return selectResource(dayRes, nightRes); }
    public int resolveColor(int dayRes, int nightRes) { return selectResource(dayRes, nightRes); }
    public int selectColorResource(int dayRes, int nightRes) { return selectResource(dayRes, nightRes); }
    public int getThemedResId(int dayRes, int nightRes) { return selectResource(dayRes, nightRes); }
    public int selectDrawable(int dayRes, int nightRes) { return selectResource(dayRes, nightRes); }

    /** Page background colour resource. */
    public int getBackgroundRes() { return selectResource(R.color.j0, R.color.ei); }
    public int getBackgroundColor() { return getBackgroundRes(); }
    public int getPageBackground() { return getBackgroundRes(); }
    public int getHeaderColor() { return getBackgroundRes(); }

    /** Primary text colour resource. */
    public int getForegroundColor() { return selectResource(R.color.tj, R.color.ej); }

    /** Divider colour resource. */
    public int getDividerRes() { return selectResource(R.color.dq, R.color.ds); }
    public int getDividerColor() { return getDividerRes(); }
    public int getDividerColorId() { return getDividerRes(); }

    // ---- view styling ----

    public void applyBackground(View view) {
        if (view != null) {
            view.setBackgroundResource(getBackgroundRes());
        }
    }

    public void styleView(View view) {
        applyBackground(view);
    }

    /** Title bar (R.id.a5z layout): background, title text (a5x), back icon (c2), bottom divider (a62). */
    public void applyTitleBarTheme(View titleBar) {
        if (titleBar == null) {
            return;
        }
        boolean night = isNightMode();
        titleBar.setBackgroundResource(getHeaderColor());
        View title = titleBar.findViewById(R.id.a5x);
        if (title instanceof TextView) {
            ((TextView) title).setTextColor(titleBar.getResources().getColor(night ? R.color.ej : R.color.tj));
        }
        View back = titleBar.findViewById(R.id.c2);
        if (back != null) {
            back.setBackgroundResource(night ? R.drawable.jm : R.drawable.jl);
        }
        View divider = titleBar.findViewById(R.id.a62);
        if (divider != null) {
            divider.setBackgroundResource(getDividerRes());
        }
    }

    public void applyTitleStyle(View titleBar) {
        applyTitleBarTheme(titleBar);
    }

    // ---- listeners ----

    /** Tells one callback the current theme. */
    public void applyTheme(ActivityCallback callback, boolean unused) {
        if (callback != null) {
            callback.onStatusChanged(isNightMode(), getThemeModeType(), getThemeModeId());
        }
    }

    public void addListener(ActivityCallback callback, boolean applyNow) {
        if (callback == null) {
            return;
        }
        listeners.addIfAbsent(callback);
        if (applyNow) {
            applyTheme(callback, false);
        }
    }

    public void register(ActivityCallback callback, boolean applyNow) {
        addListener(callback, applyNow);
    }

    public void removeListener(ActivityCallback callback) {
        listeners.remove(callback);
    }

    public void unregister(ActivityCallback callback) {
        removeListener(callback);
    }

    /**
     * Tells every listener the theme; a negative type or a null id stands for the stored value.
     */
    public void notifyThemeChanged(int type, String id) {
        boolean night = isNightMode();
        int t = type < 0 ? getThemeModeType() : type;
        String i = id == null ? getThemeModeId() : id;
        for (ActivityCallback callback : listeners) {
            callback.onStatusChanged(night, t, i);
        }
    }

    public void notifyThemeChanged() {
        notifyThemeChanged(-1, null);
    }
}
