/*
 * Wraps the app's default SharedPreferences as typed getters and setters for browser options and
 * pushes those options into each registered WebSettingsSetter. The constructor registers this
 * object as a preference listener, so every preference change runs syncWebViews, which applies
 * applySettingsTo again to each setter in webViews. When not deferred, the constructor also
 * creates that list and starts SettingsInitTask. That task runs initRunnable to fill initialZoom
 * and settingsHolder and then sets the static initialized flag. getInitialZoom and
 * getSettingsHolder block in waitUntilReady until that flag is set. With deferred construction
 * webViews stays null, so addWebView and syncWebViews do nothing.
 */
package browser.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.WebIconDatabase;
import android.webkit.WebSettings;
import android.webkit.WebViewDatabase;

import com.lornelio.browser.BCBrowserActivity;

import app.channel.reader.apk.ApkVerifier;
import app.resources4.AppComponents;
import app.browser.core.MediaController;
import app.core.browser.common.WebViewEnvironment;
import app.bookmarks.BookmarkManager;
import app.bookmarks.SearchHistory;
import app.browser.menu.PrefsCommitter;
import app.browser.menu.TabManager;
import app.network.NetworkMonitor;
import app.async.PrefsUtils;
import app.browser.ui.WebViewTab;
import app.webview.WebSettingsSetter;
import app.base.lib.core.util.Logger;
import app.text.TextBuilder;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;

public class BrowserSettings implements SharedPreferences.OnSharedPreferenceChangeListener, SettingsContract {

    /**
     * Used as the user agent whenever the browser_ua preference is anything other than "phone";
     * see getUserAgentFor.
     */
    public static final String DESKTOP_USER_AGENT = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2272.118 Safari/537.36";
    public static final boolean DEFAULT_ENABLED = true;
    public static final int BATCH_SIZE = 10;
    public static final int RETRY_LIMIT = 5;
    public static final int SECOND_RETRY_LIMIT = 5;
    /**
     * Written to image_quality by resetImageSettings.
     */
    public static final String NO_VALUE = "none";
    /**
     * Stays 1 unless initRunnable raises it to 5 on devices with a heap over 16 MB; read through
     * getInitialZoom, which waits for initialisation first.
     */
    public int initialZoom = 1;
    /**
     * Copy of auto_fit_screen read once in the constructor; the change listener does not refresh
     * it, and only resetAllPreferences sets it again, back to true.
     */
    public boolean autoFitScreen = true;
    public Context appContext;
    /**
     * Filled by initRunnable; null before initialisation ends, and still null afterwards if
     * building the StorageSizeManager threw.
     */
    public StorageSizeManager settingsHolder;
    public SharedPreferences prefs;
    /**
     * Setters that receive settings on every sync; access is guarded by synchronizing on the list
     * itself, and the list is null after deferred construction.
     */
    public LinkedList<WebSettingsSetter> webViews;
    /**
     * Starts true and is cleared by the first addWebView or syncWebViews; the static refresh syncs
     * only while it is true.
     */
    public boolean needsSync = true;
    /**
     * Filled lazily by resolveAppCachePath.
     */
    public String appCachePath;
    /**
     * Shared by SettingsInitTask and ensureInitialized; when it finishes it sets initialized and
     * wakes the threads blocked in waitUntilReady.
     */
    public Runnable initRunnable = new SettingsInitRunnable(this);
    public TabManager webViewProvider;
    /**
     * Set by initRunnable under the BrowserSettings class monitor, which is the same monitor
     * waitUntilReady waits on.
     */
    public static boolean initialized;

    public BrowserSettings(Context context, boolean deferred) {
        appContext = context.getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        autoFitScreen = prefs.getBoolean("auto_fit_screen",true);
        // From here on, every write to these preferences, including writes from this class's own
        // setters, calls onSharedPreferenceChanged and triggers a full web view sync.
        prefs.registerOnSharedPreferenceChangeListener(this);
        // Only the non-deferred path creates the web view list and starts background
        // initialisation. After a deferred construction, getInitialZoom and getSettingsHolder
        // block until initRunnable runs some other way, for example through ensureInitialized.
        if (!deferred) {
            webViews = new LinkedList<>();
            new SettingsInitTask(this).execute(new Void[0]);
        }
    }

    /**
     * These static accessors let SettingsInitRunnable reach this object's state; setInitialZoom
     * returns the value it stored.
     */
    public static int setInitialZoom(BrowserSettings settings, int zoom) {
        settings.initialZoom = zoom;
        return zoom;
    }

    public static String getAppCachePathOf(BrowserSettings settings) {
        return settings.resolveAppCachePath();
    }

    public static SharedPreferences prefsOf(BrowserSettings settings) {
        return settings.prefs;
    }

    public static Runnable getInitRunnable(BrowserSettings settings) {
        return settings.initRunnable;
    }

    /**
     * Copies the preference-driven options onto one setter, on each sync and once in addWebView
     * after applyDatabaseSettings. Text encoding is fixed to utf-8 and render priority to HIGH.
     */
    private void applySettingsTo(WebSettingsSetter setter) {
        setter.setGeolocationEnabled(isGeolocationEnabled());
        setter.setNotSupported(isNotSupported());
        setter.setDisabledFlag(isDisabledFlag());
        setter.setDefaultTextEncodingName("utf-8");
        setter.setDefaultZoom(getDefaultZoomDensity());
        setter.setMinimumFontSize(getMinFontSize());
        setter.setMinimumLogicalFontSize(getMinFontSize());
        WebViewEnvironment.prepare();
        setter.setPluginState(getPluginState());
        setter.setRenderPriority(WebSettings.RenderPriority.HIGH);
        setter.setAutoFitMode(getPageAutoFitMode());
        // The popup preference is inverted, so block_popup_windows set to true stops JavaScript
        // from opening windows.
        setter.setJavaScriptCanOpenWindowsAutomatically(!isBlockPopupWindows());
        setter.setLoadsImagesAutomatically(shouldLoadImagesNow());
        setter.setLoadPage(isLoadPage());
        setter.setSavePassword(isRememberPasswords());
        setter.setSaveFormData(isSaveFormData());
        setter.setDefaultEnabled(isDefaultEnabled());
        int sdkVersion = Build.VERSION.SDK_INT;
        setter.setTextZoom(getTextSizePercent());
        // setUserAgentChanged(true) is only called when the computed agent differs from the
        // current one. If anything here throws, the exception is swallowed and the current agent
        // string stays.
        try {
            if (!getUserAgentFor(setter).equals(setter.getUserAgentString())) {
                setter.setUserAgentChanged(true);
            }
            setter.setUserAgentString(getUserAgentFor(setter));
        } catch (Exception e) {
        }
        // Runs after the agent is set, so the repaired string is the one that gets logged.
        fixWebKitUserAgent(setter);
        Logger.log("lbs", setter.getUserAgentString());
    }

    /**
     * One-time configuration, called only from addWebView before applySettingsTo. It sets default
     * font sizes 16 and 13, built-in zoom without on-screen controls, DOM storage, and database,
     * app cache and geolocation paths under the app's private directories.
     */
    private void applyDatabaseSettings(WebSettingsSetter setter) {
        setter.setDefaultFontSize(16);
        setter.setDefaultFixedFontSize(13);
        // getInitialZoom can block this thread until initRunnable has finished.
        setter.setInitialZoom(getInitialZoom());
        setter.setBuiltInZoomControls(true);
        setter.setDisplayZoomControls(false);
        WebViewEnvironment.initialize();
        MediaController.configure(setter);
        setter.setDatabaseEnabled(true);
        setter.setDatabasePath(appContext.getApplicationContext().getDir("database", 0).getPath());
        setter.setDomStorageEnabled(true);
        setter.setAppCacheEnabled(true);
        // getSettingsHolder also waits for initialisation; when the holder could not be built it
        // is null, and the app cache size is left as it was.
        if (getSettingsHolder() != null) {
            setter.setAppCacheMaxSize(getSettingsHolder().getAppCacheMaxSize());
        }
        setter.setAppCachePath(resolveAppCachePath());
        // This later call replaces the database path set above, so the setter ends up with the
        // "databases" directory.
        setter.setDatabasePath(appContext.getDir("databases", 0).getPath());
        setter.setGeolocationDatabasePath(appContext.getDir("geolocation", 0).getPath());
        setter.setNeedInitialFocus(false);
        setter.setSmoothTransitionEnabled(false);
        try {
            setter.setJavaScriptEnabled(isJavascriptEnabled());
        } catch (Exception e) {
            e.printStackTrace();
        }
        setter.setCacheMode(2);
    }

    /** Blocks until the init runnable has marked the settings as ready. */
    public static void waitUntilReady() {
        // Waits in a loop so that wakeups before the flag is set go back to waiting. Interrupts
        // are swallowed, so a thread here keeps waiting until initRunnable has run.
        synchronized (BrowserSettings.class) {
            while (!initialized) {
                try {
                    BrowserSettings.class.wait();
                } catch (InterruptedException ex) {

                }
            }
        }
    }

    private String resolveAppCachePath() {
        // getDir creates the app-private appcache directory if needed; the path is computed once
        // and then reused.
        if (appCachePath == null) {
            appCachePath = appContext.getDir("appcache", 0).getPath();
        }
        return appCachePath;
    }

    private void markSyncDone() {
        needsSync = false;
    }

    /**
     * Returns the instance held by AppComponents; the static helpers further down check it for
     * null before using it.
     */
    public static BrowserSettings getInstance() {
        return AppComponents.getBrowserManager();
    }

    /**
     * Defaults to NORMAL, whereas getTextSizePercent treats an absent text_size as "100".
     */
    public static final String readTextSize(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("text_size", "NORMAL");
    }

    public static final void setTextSizePref(Context context, String textSize) {
        // Writes the same default preferences file instances listen on, so any registered instance
        // resyncs its web views.
        PrefsUtils.apply(PreferenceManager.getDefaultSharedPreferences(context).edit().putString("text_size", textSize));
    }

    /** Steps above zero are shifted by four extra. */
    public static int adjustFontStep(int step) {
        // Zero and negative steps move up by one and positive steps by four: 0 gives 1, -2 gives
        // -1, and 3 gives 7.
        if (step <= 0) {
            step++;
        } else {
            step += 4;
        }
        return step;
    }

    public static Context getContext(BrowserSettings settings) {
        return settings.appContext;
    }

    public final SharedPreferences getPrefs() {
        return prefs;
    }

    public void setClearHistoryOnExit(boolean enabled) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("IsClearHistoryCheckedWhenExit", enabled);
        PrefsUtils.apply(editor);
    }

    public boolean isClearHistoryOnExit() {
        return prefs.getBoolean("IsClearHistoryCheckedWhenExit", false);
    }

    public int getPageAutoFitMode() {
        // Returns 1 when autofit_pages is on, otherwise 0.
        return isAutofitPages() ? 1 : 0;
    }

    public int getMinFontSize() {
        // min_font_size defaults to 0, which adjustFontStep turns into 1.
        return adjustFontStep(prefs.getInt("min_font_size", 0));
    }

    /**
     * The named sizes SMALLER, LARGER and LARGEST map to 80, 130 and 150. Any other value is
     * parsed as a number, and 100 is returned when parsing fails, so NORMAL gives 100 and "120"
     * gives 120. These percentages differ from the ones SettingsInitRunnable stores in text_zoom.
     */
    public int getTextSizePercent() {
        String textSize = prefs.getString("text_size", "100");
        int textSizePercent = 100;
        if (TextUtils.equals(textSize, "SMALLER")) {
            return 80;
        }
        if (TextUtils.equals(textSize, "LARGER")) {
            return 130;
        }
        if (TextUtils.equals(textSize, "LARGEST")) {
            return 150;
        }
        try {
            return Integer.valueOf(textSize);
        } catch (Exception e) {
            return textSizePercent;
        }
    }

    public boolean isNightMode() {
        boolean isNightMode = prefs.getBoolean("night_mode", false);
        Logger.debug("debuggetNightMode", "debuggetNightMode===" + isNightMode);
        return isNightMode;
    }

    public boolean shouldShowNightModeTip() {
        return prefs.getBoolean("show_night_mode_change_tip", true);
    }

    public boolean shouldShowFirstNightTip() {
        return prefs.getBoolean("first_show_night_mode_tip", true);
    }

    public int getNightModeBrightness() {
        return prefs.getInt("night_mode_brightness_value", 50);
    }

    public int getInitialZoom() {
        // Blocks until initRunnable has run, because initialZoom is only final after that.
        waitUntilReady();
        return initialZoom;
    }

    public boolean isFastPageEnabled() {
        return prefs.getBoolean("fast_page", false);
    }

    public boolean isTouchPageTurning() {
        return prefs.getBoolean("touch_page_turning", false);
    }

    public WebSettings.PluginState getPluginState() {
        // Yields PluginState ON when is_open_pluginsupport is true, otherwise OFF.
        return WebSettings.PluginState.valueOf(prefs.getBoolean("is_open_pluginsupport", false) ? "ON" : "OFF");
    }

    public SharedPreferences getPreferences() {
        return prefs;
    }

    public boolean isPrivacyChecked() {
        return prefs.getBoolean("checkbox_privacy", false);
    }

    public boolean isRecoverEnabled() {
        return prefs.getBoolean("recover_enabled", true);
    }

    public int getScreenOrientation() {
        return prefs.getInt("screen_orientation", 2);
    }

    public int getSearchEngineType() {
        return prefs.getInt("search_engine_type", 0);
    }

    public boolean isSlidingSwipeEnabled() {
        return prefs.getBoolean("sliding_screen_forward_and_back", true);
    }

    public String getTextSizeValue() {
        String textSize = prefs.getString("text_size", "NORMAL");
        Logger.verbose("sapphire", "textSize = " + textSize);
        // Maps the stored value MEDDILE to NORMAL; every other value, numeric or named, passes
        // through unchanged.
        if (TextUtils.equals(textSize, "MEDDILE")) {
            textSize = "NORMAL";
        }
        return textSize;
    }

    public String getThemeModeId() {
        return prefs.getString("theme_mode_id", "#4a8ff8");
    }

    public int getThemeModeType() {
        return prefs.getInt("theme_mode_type", 1);
    }

    public String getVerifyId() {
        return prefs.getString("verify_id", null);
    }

    public void setVerifyId(String id) {
        PrefsUtils.apply(prefs.edit().putString("verify_id", id));
    }

    public boolean isVoiceSwitchOn() {
        return prefs.getBoolean("voice_switch", false);
    }

    public boolean isEnableTraceShow() {
        return prefs.getBoolean("enable_trace_show", true);
    }

    public StorageSizeManager getSettingsHolder() {
        // Blocks until initialisation is done; the result can still be null if building the
        // StorageSizeManager threw.
        waitUntilReady();
        return settingsHolder;
    }

    public boolean hasShownAppGuide() {
        return prefs.getBoolean("pref_has_show_app_guide", false);
    }

    public boolean isPrivacyItemAgreed() {
        return prefs.getBoolean("pref_is_agree_privacy_item", false);
    }

    public boolean isGeolocationEnabled() {
        return prefs.getBoolean("enable_geolocation", true);
    }

    public boolean isJavascriptEnabled() {
        return prefs.getBoolean("enable_javascript", true);
    }

    public boolean isLoadImages() {
        return prefs.getBoolean("load_images", true);
    }

    /**
     * Reads some flags through this object and some through the AppComponents instance. On Wi-Fi
     * it returns true when load_images_in_mobile is false or load_images is true, so mobile=true
     * with load_images=false gives false. Off Wi-Fi both load_images and load_images_in_mobile
     * must be true.
     */
    public boolean shouldLoadImagesNow() {
        if (NetworkMonitor.getInstance().isWifi()) {
            if (!isLoadImagesInMobile() || AppComponents.getBrowserManager().isLoadImages()) {
                return true;
            }
            return false;
        } else if (!isLoadImages() || !AppComponents.getBrowserManager().isLoadImagesInMobile()) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isLoadImagesInMobile() {
        return prefs.getBoolean("load_images_in_mobile", true);
    }

    public boolean isRememberPasswords() {
        return prefs.getBoolean("remember_passwords", true);
    }

    public boolean isSettingsReset() {
        return prefs.getBoolean("is_reseted", false);
    }

    public boolean isSaveFormData() {
        return prefs.getBoolean("save_formdata", true);
    }

    public boolean isEnableTracing() {
        return prefs.getBoolean("enable_tracing", true);
    }

    public boolean isLoadPage() {
        return prefs.getBoolean("load_page", true);
    }

    public boolean isAutofitPages() {
        return prefs.getBoolean("autofit_pages", true);
    }

    /**
     * Tries the stored directory, then the public Downloads directory, then the external storage
     * root. It moves on whenever a directory neither exists nor can be created, and it creates
     * directories as a side effect. The last fallback is returned without a check.
     */
    public String getDefaultDownloadDir() {
        String dir = prefs.getString("default_download_dir", PrefsCommitter.DEFAULT_DOWNLOAD_DIR);
        if (!new File(dir).exists() && !new File(dir).mkdirs()) {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            if (!new File(dir).exists() && !new File(dir).mkdirs()) {
                dir = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        }
        return dir;
    }

    public WebSettings.ZoomDensity getDefaultZoomDensity() {
        // Enum valueOf throws IllegalArgumentException if default_zoom holds a name that is not a
        // ZoomDensity constant.
        return WebSettings.ZoomDensity.valueOf(prefs.getString("default_zoom", "MEDIUM"));
    }

    public final SharedPreferences.Editor getPrefsEditor() {
        return prefs.edit();
    }

    public void setPrivacyChecked(boolean isChecked) {
        TextBuilder.putBoolean(prefs, "checkbox_privacy", isChecked);
    }

    public void setVoiceSwitch(boolean enabled) {
        TextBuilder.putBoolean(prefs, "voice_switch", enabled);
    }

    public void setThemeModeId(String id) {
        PrefsUtils.apply(prefs.edit().putString("theme_mode_id", id));
    }

    public void setWeatherUseLocalCity(boolean useLocal) {
        // Writes synchronously with commit, unlike most setters here, which go through
        // PrefsUtils.apply or TextBuilder.
        prefs.edit().putBoolean("pref_is_weather_use_localCity", useLocal).commit();
    }

    public boolean isWeatherUseLocalCity() {
        return prefs.getBoolean("pref_is_weather_use_localCity", false);
    }

    public void setThemeModeType(int type) {
        PrefsUtils.apply(prefs.edit().putInt("theme_mode_type", type));
    }

    public void setSlidingSwipe(boolean slidingSwipe) {
        TextBuilder.putBoolean(prefs, "sliding_screen_forward_and_back", slidingSwipe);
    }

    public void setFastPage(boolean isActivate) {
        // Acts only when the value changes and mainActivity exists; when the activity is null, the
        // preference is not written either. A different event is sent for on and for off.
        if (isActivate != isFastPageEnabled()) {
            BCBrowserActivity activity = AppComponents.mainActivity;
            if (activity != null) {
                if (isActivate) {
                    activity.sendEvent(65994755, new Object[0]);
                } else {
                    activity.sendEvent(65994756, new Object[0]);
                }
                TextBuilder.putBoolean(prefs, "fast_page", isActivate);
            }
        }
    }

    public void setTouchPageTurning(boolean isActivate) {
        TextBuilder.putBoolean(prefs, "touch_page_turning", isActivate);
    }

    public void setNightMode(boolean nightModeEnable) {
        TextBuilder.putBoolean(prefs, "night_mode", nightModeEnable);
    }

    public void setNightModeBrightness(int value) {
        PrefsUtils.apply(prefs.edit().putInt("night_mode_brightness_value", value));
    }

    public void setEnableTracing(boolean enableTrace) {
        TextBuilder.putBoolean(prefs, "enable_tracing", enableTrace);
    }

    public void setTraceShow(boolean enableTraceShow) {
        TextBuilder.putBoolean(prefs, "enable_trace_show", enableTraceShow);
    }

    public void setExitNoRemind(boolean remind) {
        TextBuilder.putBoolean(prefs, "exit_no_remind", remind);
    }

    public boolean isExitNoRemind() {
        return prefs.getBoolean("exit_no_remind", false);
    }

    public void setDefaultDownloadDir(String absolutePath) {
        PrefsUtils.apply(prefs.edit().putString("default_download_dir", absolutePath));
    }

    public void setSearchEngineType(int type) {
        PrefsUtils.apply(prefs.edit().putInt("search_engine_type", type));
    }

    public void setScreenOrientation(int orientation) {
        PrefsUtils.apply(prefs.edit().putInt("screen_orientation", orientation));
    }

    public void resetAllPreferences() {
        // The listener is unregistered first so the removals do not each trigger a sync. The
        // removals are then applied in one editor, is_reseted is marked, the web views are synced
        // once, and the listener is registered again.
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.remove("security_switch");
        editor.remove("browser_ua");
        editor.remove("night_mode_brightness_no_mide");
        editor.remove("privacy_clear_history");
        editor.remove("privacy_clear_search_history");
        editor.remove("privacy_clear_cache");
        editor.remove("privacy_clear_cookies");
        editor.remove("privacy_clear_input_record");
        editor.remove("privacy_clear_passwords");
        editor.remove("privacy_clear_reader_cache");
        editor.remove("text_size");
        editor.remove("is_open_pluginsupport");
        editor.remove("exit_no_remind");
        editor.remove("default_download_dir");
        editor.remove("recover_enabled");
        editor.remove("night_mode");
        editor.remove("night_mode_brightness_no_mide");
        editor.remove("theme_mode_type");
        editor.remove("theme_mode_id");
        editor.remove("night_mode_brightness_value");
        editor.remove("enable_tracing");
        editor.remove("fast_page");
        editor.remove("voice_switch");
        editor.remove("touch_page_turning");
        editor.remove("load_images");
        editor.remove("smart_image_mode");
        editor.remove("mobile_smart_image_mode");
        editor.remove("wifi_smart_image_mode");
        editor.remove("load_images_in_mobile");
        editor.remove("screen_orientation");
        editor.remove("browser_view_mode");
        editor.remove("auto_fit_screen");
        // Reset by hand because this flag is cached in a field rather than read from prefs.
        autoFitScreen = true;
        editor.remove("image_quality");
        editor.remove("sliding_screen_forward_and_back");
        // Runs before this editor is applied, so it does not see the removals yet.
        PrefsUtils.getInstance().reset();
        editor.remove("pre_ad_block_setting");
        editor.remove("pre_ad_block");
        editor.remove("checkbox_privacy");
        editor.remove("pre_ad_block_toast");
        PrefsUtils.apply(editor);
        setSettingsReset(true);
        syncWebViews();
        prefs.registerOnSharedPreferenceChangeListener(this);
    }

    public void setSecuritySwitch(boolean securitySwitch) {
        TextBuilder.putBoolean(prefs, "security_switch", securitySwitch);
    }

    public void ensureAppClStored() {
        // Stores the value from ApkVerifier.readAppCl only the first time; later calls keep
        // whatever is already stored.
        if (!prefs.contains("pref_app_cl")) {
            PrefsUtils.apply(prefs.edit().putString("pref_app_cl", ApkVerifier.readAppCl(appContext)));
        }
    }

    public String getAppCl() {
        // The default argument is evaluated eagerly, so readAppCl runs on every call even when the
        // key exists.
        return prefs.getString("pref_app_cl", ApkVerifier.readAppCl(appContext));
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Resyncs all web views whatever key changed; exceptions are logged and not rethrown to
        // the preference writer.
        try {
            syncWebViews();
        } catch (Exception e) {
            Logger.error("BrowserSettings", "syncManagedSettings error");
        }
    }

    public void setRecoverEnabled(boolean recover) {
        TextBuilder.putBoolean(prefs, "recover_enabled", recover);
    }

    public void markAppGuideShown() {
        TextBuilder.putBoolean(prefs, "pref_has_show_app_guide", true);
    }

    public void setSettingsReset(boolean reset) {
        TextBuilder.putBoolean(prefs, "is_reseted", reset);
    }

    /**
     * A null list, which happens after deferred construction, does nothing. Otherwise needsSync is
     * cleared before locking, null entries are dropped through the iterator, and applySettingsTo
     * runs again for each remaining setter; applyDatabaseSettings is not repeated.
     */
    public void syncWebViews() {
        LinkedList<WebSettingsSetter> list = this.webViews;
        if (list != null) {
            markSyncDone();
            synchronized (list) {
                Iterator it = webViews.iterator();
                while (it.hasNext()) {
                    WebSettingsSetter setter = (WebSettingsSetter) it.next();
                    if (setter == null) {
                        it.remove();
                    } else if (prefs != null) {
                        applySettingsTo(setter);
                    }
                }
            }
        }
    }

    public void applySecuritySwitch(boolean on) {
        setSecuritySwitch(on);
    }

    public void setSaveFormData(boolean save) {
        TextBuilder.putBoolean(prefs, "save_formdata", save);
    }

    public void setNightModeChangeTip(boolean showTip) {
        // Writes only when the value differs from the stored one.
        if (showTip != shouldShowNightModeTip()) {
            TextBuilder.putBoolean(prefs, "show_night_mode_change_tip", showTip);
        }
    }

    public void setFirstNightModeChangeTip(boolean showTip) {
        if (showTip != shouldShowFirstNightTip()) {
            TextBuilder.putBoolean(prefs, "first_show_night_mode_tip", showTip);
        }
    }

    public void setLoadImagesInMobile(boolean isLoadImage) {
        // When the mobile flag changes, load_images is set to the same value, so turning mobile
        // image loading off also turns load_images off.
        if (isLoadImage != isLoadImagesInMobile()) {
            PrefsUtils.apply(prefs.edit().putBoolean("load_images_in_mobile", isLoadImage));
            setLoadImages(isLoadImage);
        }
    }

    public void setLoadImages(boolean isLoadImage) {
        if (isLoadImage != isLoadImages()) {
            TextBuilder.putBoolean(prefs, "load_images", isLoadImage);
        }
    }

    public int getFallbackValue() {
        return 0;
    }

    public boolean isBlockPopupWindows() {
        return prefs.getBoolean("block_popup_windows", false);
    }

    public boolean isNotSupported() {
        return false;
    }

    public boolean isDisabledFlag() {
        return false;
    }

    public boolean isDefaultEnabled() {
        return true;
    }

    public void resetImageSettings(Context applicationContext) {
        // Goes through setLoadImagesInMobile, so it can also clear load_images, then writes
        // NO_VALUE to image_quality.
        setLoadImagesInMobile(false);
        setStringPref("image_quality", NO_VALUE);
    }

    /**
     * Returns seven slots but fills only the first five, in savePrivacyFlags' order: history,
     * cache, passwords, cookies and input record. The last two slots stay false. It reads the
     * given context's default preferences.
     */
    public boolean[] getPrivacyClearFlags(Context context) {
        boolean[] flags = new boolean[7];
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        flags[0] = prefs.getBoolean("privacy_clear_history", true);
        flags[1] = prefs.getBoolean("privacy_clear_cache", true);
        flags[2] = prefs.getBoolean("privacy_clear_passwords", false);
        flags[3] = prefs.getBoolean("privacy_clear_cookies", false);
        flags[4] = prefs.getBoolean("privacy_clear_input_record", false);
        return flags;
    }

    public boolean isPreAdBlock() {
        return prefs.getBoolean("pre_ad_block", true);
    }

    public void setPreAdBlock(boolean isPreAdBlock) {
        TextBuilder.putBoolean(prefs, "pre_ad_block", isPreAdBlock);
    }

    public String getPreAdBlockSetting() {
        return prefs.getString("pre_ad_block_setting", "open");
    }

    public void setPreAdBlockSetting(String value) {
        PrefsUtils.apply(prefs.edit().putString("pre_ad_block_setting", value));
    }

    public boolean isPreAdBlockToast() {
        return prefs.getBoolean("pre_ad_block_toast", true);
    }

    public int getPreAdBlockCount() {
        return prefs.getInt("pre_ad_block_count", 0);
    }

    public void setPreAdBlockCount(int count) {
        PrefsUtils.apply(prefs.edit().putInt("pre_ad_block_count", count));
    }

    public boolean isAutoFitScreen() {
        return autoFitScreen;
    }

    public String getUserAgentFor(WebSettingsSetter setter) {
        // Only the exact value "phone" keeps the setter's default agent; any other browser_ua
        // value selects DESKTOP_USER_AGENT.
        if (getBrowserUa().equals("phone")) {
            return setter.getDefaultUserAgent();
        }
        return DESKTOP_USER_AGENT;
    }

    public String getBrowserUa() {
        return prefs.getString("browser_ua", "phone");
    }

    /** Repairs user agents that lack the slash after AppleWebKit or use AndroidWebKit instead. */
    public static void fixWebKitUserAgent(WebSettingsSetter setter) {
        String browserUa = setter.getUserAgentString();
        if (!TextUtils.isEmpty(browserUa) && browserUa.contains("AppleWebKit") && !browserUa.contains("AppleWebKit/")) {
            // index + 11 is the end of "AppleWebKit", so "AppleWebKit537.36 x" becomes
            // "AppleWebKit/537.36 x". Only one of the two branches applies to a given string.
            int index = browserUa.indexOf("AppleWebKit");
            setter.setUserAgentString(browserUa.substring(0, index + 11) + "/" + browserUa.substring(index + 11));
        } else if (!TextUtils.isEmpty(browserUa) && browserUa.contains("AndroidWebKit")) {
            setter.setUserAgentString(browserUa.replace("AndroidWebKit", "AppleWebKit"));
        }
    }

    public void clearUsernamePasswords() {
        // Clears both saved site logins and HTTP auth credentials; failures are printed and
        // ignored.
        try {
            WebViewDatabase db = WebViewDatabase.getInstance(appContext);
            db.clearUsernamePassword();
            db.clearHttpAuthUsernamePassword();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBooleanPref(String key, boolean val) {
        TextBuilder.putBoolean(getPrefs(), key, val);
    }

    public boolean getBooleanPref(String key, boolean def) {
        return getPrefs().getBoolean(key, def);
    }

    public void setStringPref(String key, String val) {
        PrefsUtils.apply(getPrefsEditor().putString(key, val));
    }

    public void clearCaches() {
        // Delegates to BookmarkManager.clearHistory with the application context.
        BookmarkManager.clearHistory(appContext);
    }

    public void clearHttpCache() {
        // Delegates to SearchHistory.clearSearches with the application context.
        SearchHistory.clearSearches(appContext);
    }

    public void clearFormData() {
        // Any exception is swallowed without logging.
        try {
            WebViewDatabase.getInstance(appContext).clearFormData();
        } catch (Exception e) {
        }
    }

    public void setTagManage(String tagname) {
        PrefsUtils.apply(prefs.edit().putString("tag_manage", tagname));
    }

    public void setProvider(TabManager provider) {
        // clearWebData needs this to reach the current tab; until it is set, clearWebData only
        // removes icons.
        webViewProvider = provider;
    }

    /** Converts a text zoom percentage into a zoom level, 100% being level 10 and each 5% one step. */
    public static int toZoomLevel(int textZoom) {
        // Integer division truncates toward zero, so 75 gives 5, 130 gives 16, and both 98 and 102
        // give 10.
        return ((textZoom - 100) / 5) + 10;
    }

    public void setTextZoom(int zoom) {
        // Stores the zoom level rather than the percentage under text_zoom, so 150 is stored as
        // 20.
        PrefsUtils.apply(prefs.edit().putInt("text_zoom", toZoomLevel(zoom)));
    }

    public void clearWebData(Context context) {
        // Removes all favicons, then clears the cache of page 1 of the current tab, creating that
        // page if needed; failures are printed.
        try {
            android.webkit.WebIconDatabase.getInstance().removeAllIcons();
            if (webViewProvider != null) {
                WebViewTab tab = webViewProvider.getCurrentTab();
                if (tab != null) {
                    tab.getOrCreatePage(1).clearCache(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addWebView(WebSettingsSetter setter) {
        // Clears needsSync, so a later static refresh does nothing until something sets it again.
        if (needsSync) {
            needsSync = false;
        }
        LinkedList<WebSettingsSetter> list = this.webViews;
        if (list != null) {
            synchronized (list) {
                // Configuration and insertion happen under the list lock. getInitialZoom inside
                // applyDatabaseSettings may wait for initialisation while holding that lock, which
                // delays syncs on other threads. With a null list the setter is left unconfigured.
                applyDatabaseSettings(setter);
                applySettingsTo(setter);
                webViews.add(setter);
            }
        }
    }

    public void removeWebView(WebSettingsSetter setter) {
        synchronized (webViews) {
            Iterator<WebSettingsSetter> it = webViews.iterator();
            while (it.hasNext()) {
                // Compares by identity and removes only the first matching entry.
                if (((WebSettingsSetter) it.next()) == setter) {
                    it.remove();
                    break;
                }
            }
        }
    }

    public int getCityDbVersion() {
        return prefs.getInt("city_db_version", 0);
    }

    public void setCityDbVersion(int version) {
        PrefsUtils.apply(prefs.edit().putInt("city_db_version", version));
    }

    public boolean isPluginSupported() {
        return prefs.getBoolean("is_open_pluginsupport", false);
    }

    public boolean setPluginSupported(boolean status) {
        // commit writes synchronously and returns whether the write succeeded.
        return prefs.edit().putBoolean("is_open_pluginsupport", status).commit();
    }

    public boolean setPluginSupportNoMind(boolean status) {
        return prefs.edit().putBoolean("is_open_pluginsupport_NoMind", status).commit();
    }

    public boolean isPluginSupportNoMind() {
        return prefs.getBoolean("is_open_pluginsupport_NoMind", false);
    }

    public void setAgreePrivacy(boolean checked) {
        TextBuilder.putBoolean(prefs, "pref_is_agree_privacy_item", checked);
    }

    public void setRememberPasswords(boolean isActivate) {
        TextBuilder.putBoolean(prefs, "remember_passwords", isActivate);
    }

    public void setClearHistory(boolean isActivate) {
        TextBuilder.putBoolean(prefs, "clear_history", isActivate);
    }

    public void savePrivacyFlags(Context context, boolean[] flags) {
        // The array needs at least five entries in getPrivacyClearFlags' order; a shorter array
        // throws ArrayIndexOutOfBoundsException, and extra entries are ignored.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("privacy_clear_history", flags[0]);
        editor.putBoolean("privacy_clear_cache", flags[1]);
        editor.putBoolean("privacy_clear_passwords", flags[2]);
        editor.putBoolean("privacy_clear_cookies", flags[3]);
        editor.putBoolean("privacy_clear_input_record", flags[4]);
        PrefsUtils.apply(editor);
    }

    public static boolean setReady(boolean b) {
        // Called by initRunnable inside the class monitor together with notifyAll; setting it to
        // true anywhere else would not wake threads already in waitUntilReady.
        initialized = b;
        return b;
    }

    public static StorageSizeManager setSettingsHolder(BrowserSettings settings, StorageSizeManager holder) {
        settings.settingsHolder = holder;
        return holder;
    }

    // ---- members of the settings/browser-manager aliases ----

    /** the API level has ViewConfiguration.hasPermanentMenuKey (API 14) */
    public static boolean checkApiLevel() {
        return Build.VERSION.SDK_INT >= 14;
    }

    /** the window can switch to fullscreen */
    public static boolean isFullscreenSupported() {
        return Build.VERSION.SDK_INT >= 11;
    }

    public static boolean isFullScreenEnabled() {
        BrowserSettings settings = getInstance();
        // Returns false when no instance is registered.
        return settings != null && settings.prefs.getBoolean("full_screen", false);
    }

    /** the Integer tag of a page view (see WebViewTab's page flipper); -1 for other objects */
    public static int indexOfView(Object view) {
        if (view instanceof android.view.View) {
            Object tag = ((android.view.View) view).getTag();
            if (tag instanceof Integer) {
                return (Integer) tag;
            }
        }
        return -1;
    }

    /** runs the deferred initialisation now when it has not run yet */
    public static void ensureInitialized() {
        // Runs initRunnable on the caller's thread. The flag is read without locking, so this can
        // overlap with a SettingsInitTask that is still running, and both then perform the
        // initialisation.
        if (!initialized) {
            BrowserSettings settings = getInstance();
            if (settings != null) {
                settings.initRunnable.run();
            }
        }
    }

    /** hands the settings to the web views again when they changed since the last sync */
    public static void refresh() {
        BrowserSettings settings = getInstance();
        if (settings != null && settings.needsSync) {
            settings.syncWebViews();
        }
    }

    public static void sync() {
        BrowserSettings settings = getInstance();
        if (settings != null) {
            settings.syncWebViews();
        }
    }

    /**
     * Does nothing for a null context or null text; the clip is stored with a null label.
     */
    public static void copyToClipboard(Context context, String text) {
        if (context == null || text == null) {
            return;
        }
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(android.content.ClipData.newPlainText(null, text));
        }
    }

    /** copies the key/value settings of the old browser.db into the preferences (once) */
    public static void migrateLegacySettings() {
        // Runs at most once: legacy_settings_migrated is written after the attempt even when
        // browser.db is missing or reading it throws.
        BrowserSettings settings = getInstance();
        if (settings == null || settings.prefs.getBoolean("legacy_settings_migrated", false)) {
            return;
        }
        File legacy = settings.appContext.getDatabasePath("browser.db");
        if (legacy.exists()) {
            android.database.sqlite.SQLiteDatabase db = null;
            android.database.Cursor cursor = null;
            try {
                db = android.database.sqlite.SQLiteDatabase.openDatabase(legacy.getPath(), null,
                        android.database.sqlite.SQLiteDatabase.OPEN_READONLY);
                cursor = db.query("settings", new String[]{"key", "value"}, null, null, null, null, null);
                SharedPreferences.Editor editor = settings.prefs.edit();
                while (cursor.moveToNext()) {
                    String key = cursor.getString(0);
                    // Only keys absent from prefs are copied, all as strings, so existing
                    // preference values always win over legacy ones.
                    if (key != null && !settings.prefs.contains(key)) {
                        editor.putString(key, cursor.getString(1));
                    }
                }
                PrefsUtils.apply(editor);
            } catch (Exception e) {
                Logger.log("BrowserSettings", "migrateLegacySettings: " + e);
            } finally {
                // The cursor and database are closed in finally, whether the copy succeeded or
                // not.
                if (cursor != null) cursor.close();
                if (db != null) db.close();
            }
        }
        PrefsUtils.apply(settings.prefs.edit().putBoolean("legacy_settings_migrated", true));
    }

    /** swiping sideways turns pages */
    public boolean isTouchSwipeEnabled() {
        return isSlidingSwipeEnabled();
    }

    /** tapping the page edges turns pages */
    public boolean isGestureEnabled() {
        return isTouchPageTurning();
    }

    public int getRequestedOrientation() {
        return getScreenOrientation();
    }

    /** history recording is off */
    public boolean isNoRecord() {
        return !isEnableTracing();
    }

    public boolean isPluginEnabled() {
        return isPluginSupported();
    }

    public String getDownloadPath() {
        return getDefaultDownloadDir();
    }
}
