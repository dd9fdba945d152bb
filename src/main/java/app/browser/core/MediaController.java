package app.browser.core;

import android.os.Build;
import android.webkit.WebSettings;

import app.webview.IWebView;
import app.webview.WebSettingsSetter;

/**
 * Media side of the pages: pauses and resumes a page's audio/video and timers with the tab,
 * and applies the settings that depend on the platform level and on the font scale.
 */
public class MediaController {

    // mixed http content on https pages: WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
    public static final int MIXED_CONTENT_COMPATIBILITY_MODE = 2;

    public static void pause(IWebView page) {
        if (page == null) return;
        try {
            page.onPause();
            page.setPaused(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void resume(IWebView page) {
        if (page == null) return;
        try {
            page.onResume();
            page.setPaused(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void configure(WebSettingsSetter setter) {
        if (setter == null) return;
        if (Build.VERSION.SDK_INT >= 16) {
            setter.setAllowFileAccessFromFileURLs(false);
            setter.setAllowUniversalAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            setter.setMixedContentMode(MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    // scale is the text zoom in percent (100 = normal)
    public static void applyFontScale(WebSettings settings, int scale) {
        if (settings == null || scale <= 0) return;
        if (Build.VERSION.SDK_INT >= 14) {
            settings.setTextZoom(scale);
        }
    }
}
