/*
 * Static helpers for the browser activity. Open tabs are kept in the default shared preferences as
 * a "tab_count" integer plus one serialized TabHistory string per slot: saveTab and saveTabCount
 * write them, getTabCount and loadTabs read them back, and clearSavedTabs wipes them. Other
 * helpers add and remove overlay views on the activity's WindowManager, set window brightness from
 * a stored or system value, and toggle a night-mode layer inside a FrameLayout. Helpers that
 * change windows cast their Context to Activity, so they expect an Activity.
 */
package app.browser.menu;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lornelio.browser.BCBrowserActivity;
import com.lornelio.browser.R;
import com.lornelio.browser.view.BrowserView;
import com.lornelio.browser.view.DragWrapperView;
import com.lornelio.browser.view.NightModeView;

import app.resources4.AppComponents;
import app.async.FileNameEncoder;
import app.async.PrefsUtils;
import app.browser.popup.DialogUtil;
import app.browser.ui.WebViewTab;
import app.download2.DownloadFileHelper;
import app.webview.WebSettingsSetter;
import app.weather.WeatherManager2;
import browser.settings.BrowserSettings;
import browser.settings.BrowserPreferences;
import app.text.TextBuilder;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

public class BrowserUiUtils {

    /**
     * Swaps 1 and 2: item id 2 gives mode 1, id 1 gives mode 2, and any other id, including 0,
     * gives 0.
     */
    public static final int mapDisplayMode(int menuItemId) {
        if (menuItemId == 2) return 1;
        if (menuItemId == 1) return 2;
        return 0;
    }

    /**
     * Defaults to 1 when no count has been saved yet.
     */
    public static final int getTabCount(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt("tab_count", 1);
    }

    public static final void saveTabCount(Context context, int count) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("tab_count", count);
        PrefsUtils.commitEditor(editor);
    }

    /**
     * Reads slots "anomalyExitTab_0" through count-1 in order and skips missing keys, so the array
     * can be shorter than count; for example, count 3 with only slot 1 stored gives one entry.
     */
    public static final WebViewTab.TabHistory[] loadTabs(Context context, int count) {
        ArrayList<WebViewTab.TabHistory> historyList = new ArrayList<>(count);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        for (int i = 0; i < count; i++) {
            String serialized = prefs.getString("anomalyExitTab_" + i, null);
            if (serialized != null) {
                WebViewTab.TabHistory history = WebViewTab.TabHistory.parseTabHistory(serialized);
                // Only a non-null parse result gets the a3b drawable as its thumbnail, but the add
                // below runs either way, so a string that fails to parse leaves a null element in
                // the array.
                if (history != null) {
                    history.thumbnail = BitmapFactory.decodeResource(context.getResources(), R.drawable.a3b);
                }
                historyList.add(history);
            }
        }
        return historyList.toArray(new WebViewTab.TabHistory[historyList.size()]);
    }

    /**
     * The tab's toString form must be one that parseTabHistory reads back in loadTabs. tab_count
     * is not changed here, so saveTabCount must also cover this index or loadTabs never reaches
     * the slot.
     */
    public static final void saveTab(Context context, WebViewTab.TabHistory history, int index) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(TextBuilder.build("anomalyExitTab_", index), history.toString());
        PrefsUtils.commitEditor(editor);
    }

    /**
     * Removes slots 0 to 23 whatever the saved count is, committing each removal separately, and
     * then resets the count to 1. Slots at index 24 or higher stay in place.
     */
    public static final void clearSavedTabs(Context context) {
        int maxTabs = 24;
        for (int i = 0; i < maxTabs; i++) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            PrefsUtils.commitEditor(prefs.edit().remove("anomalyExitTab_" + i));
        }
        saveTabCount(context, 1);
    }

    /**
     * The static finishing flag is set before finish(), so it is already true while the activity
     * tears down.
     */
    public static void finishBrowser(BCBrowserActivity activity) {
        BCBrowserActivity.finishing = true;
        activity.finish();
    }

    /** the weather city changed: fetch the home page weather again */
    public static void update(BCBrowserActivity activity) {
        try {
            // Any exception from the weather request is printed rather than thrown to the caller.
            WeatherManager2.getInstance().getWeather(activity, activity.weatherCallback, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * While downloads are pending, the exit dialog is shown and the activity is not finished here.
     * Otherwise finishBrowser runs at once.
     */
    public static void onExitRequested(BCBrowserActivity activity) {
        if (DownloadFileHelper.hasPendingDownloads(activity)) {
            DialogUtil.showExitDownloadDialog(activity);
        } else {
            finishBrowser(activity);
        }
    }

    /**
     * Adds contentView as its own window: full width, the given height and gravity, a transparent
     * format, and FLAG_NOT_FOCUSABLE so key input still goes to the windows below. In full-screen
     * mode FLAG_FORCE_NOT_FULLSCREEN is added as well. A non-Activity context, or a view that was
     * already added, throws inside the try and is only printed.
     */
    public static void addWindowView(Context context, View contentView, int height, int gravity) {
        try {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = height;
            params.format = PixelFormat.TRANSPARENT;
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            if (BrowserSettings.isFullScreenEnabled()) {
                AppComponents.getInstance();
                params.flags |= WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
            }
            params.gravity = gravity;

            Activity activity = (Activity) context;
            activity.getWindowManager().addView(contentView, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showWindowView(Context context, View contentView) {
        // Uses full height with bottom gravity, so the view covers the whole window area.
        addWindowView(context, contentView, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
    }

    public static void removeWindowView(Context context, View contentView) {
        try {
            // The parent check skips views that were never added or have already been removed,
            // because removeView throws for a view that is not attached.
            if (contentView != null && contentView.getParent() != null) {
                Activity activity = (Activity) context;
                WindowManager windowManager = activity.getWindowManager();
                windowManager.removeView(contentView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forces UTF-8 as the default text encoding only when FileNameEncoder.isTextPath accepts the
     * URI's path. Other paths keep their current encoding, and a URL that fails to parse as a URI
     * is printed and ignored.
     */
    public static void applyTextEncoding(WebSettingsSetter settings, String url) {
        try {
            URI uri = new URI(url);
            if (!FileNameEncoder.isTextPath(uri.getPath())) return;
            settings.setDefaultTextEncoding("UTF-8");
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    public static boolean isTextFile(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("file:///") && url.endsWith(".txt");
    }

    /**
     * Converts a 0–255 style value into the window's 0.0–1.0 brightness. A value of -1 sets a
     * negative screenBrightness, so the window follows the system setting.
     */
    public static void setScreenBrightness(Context context, boolean nightMode, int value) {
        Activity activity = (Activity) context;
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (value != -1) {
            // Values below 10 are raised to 10, so 4 becomes 10/255 ≈ 0.039, while 128 gives about
            // 0.502.
            int clamped = value < 10 ? 10 : value;
            layoutParams.screenBrightness = clamped / 255.0f;
        } else {
            layoutParams.screenBrightness = -1;
        }
        window.setAttributes(layoutParams);
    }

    /**
     * Copies the system brightness into this window and into the night-mode brightness in
     * BrowserPreferences. If either system setting is missing, the exception is printed and
     * neither the preference nor the window changes.
     */
    public static void syncScreenBrightness(Context context) {
        try {
            Activity activity = (Activity) context;
            Window window = activity.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            ContentResolver resolver = context.getContentResolver();
            int brightness = Settings.System.getInt(resolver, "screen_brightness");
            int mode = Settings.System.getInt(resolver, "screen_brightness_mode");
            // With automatic brightness (mode 1), -1 is stored and the window follows the system.
            // Otherwise a system value of 200 gives 200/255 ≈ 0.784.
            if (mode == 1) {
                brightness = -1;
            }
            BrowserPreferences.getInstance().setNightModeBrightness(brightness);
            if (brightness >= 0) {
                layoutParams.screenBrightness = brightness / 255.0f;
            } else {
                layoutParams.screenBrightness = -1;
            }
            window.setAttributes(layoutParams);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The id w4 marks the night-mode layer. Only a child with that id is removed, and views that
     * are not a FrameLayout are ignored.
     */
    public static void removeNightModeOverlay(Context context, View overlay) {
        if (overlay instanceof FrameLayout) {
            FrameLayout nightModeView = overlay.findViewById(R.id.w4);
            if (nightModeView != null) {
                ((FrameLayout) overlay).removeView(nightModeView);
            }
        }
    }

    public static void addNightModeOverlay(Context context, View overlay) {
        // Because of the id lookup, a second call finds the existing w4 layer and adds nothing, so
        // layers never stack.
        if (overlay instanceof FrameLayout && overlay.findViewById(R.id.w4) == null) {
            FrameLayout nightModeView = new FrameLayout(context);
            nightModeView.setId(R.id.w4);
            nightModeView.setBackgroundResource(R.drawable.z9);
            ((FrameLayout) overlay).addView(nightModeView);
        }
    }

    /**
     * Applies the stored "night_mode_brightness_value" (default -1, which follows the system),
     * then calls hideNightMode on a NightModeView built over the overlay. disableNightMode below
     * does the same but calls showNightMode.
     */
    public static void enableNightMode(Context context, View overlay, boolean animate) {
        if (overlay instanceof FrameLayout) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            NightModeView view = new NightModeView(context, overlay);
            setScreenBrightness(context, false, prefs.getInt("night_mode_brightness_value", -1));
            view.hideNightMode(animate);
        }
    }

    public static void disableNightMode(Context context, View overlay, boolean animate) {
        if (overlay instanceof FrameLayout) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            NightModeView view = new NightModeView(context, overlay);
            setScreenBrightness(context, true, prefs.getInt("night_mode_brightness_value", -1));
            view.showNightMode(animate);
        }
    }

    /**
     * The wrapper is built with the child's context and returned in place of the child. The child
     * must not already have a parent, since ViewGroup.addView throws for a view attached
     * elsewhere.
     */
    public static View wrapWithDragLayer(View child, FrameLayout.LayoutParams params, String title, BrowserView browserView) {
        FrameLayout wrapper = new DragWrapperView(child.getContext(), params, title, browserView);
        wrapper.addView(child);
        return wrapper;
    }
}
