/*
 * Turns off text selection in the current page when the auto-fit-screen preference is switched
 * off, listening to shared-preference changes but acting on that one key only.
 */
package app.resources4;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lornelio.browser.BCBrowserActivity;
import com.lornelio.browser.i.wv.WebView;

import app.browser.ui.WebViewTab;
import app.webview.IWebView;

/**
 * 自动适应屏幕首选项监听器
 * 
 * 监听自动适应屏幕设置变化
 */
public class AutoFitScreenPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final BCBrowserActivity activity;

    public AutoFitScreenPreferenceListener(BCBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        WebViewTab tab;
        // Acts only when the changed key is auto_fit_screen and its value is now false; a missing
        // value reads as true, so nothing happens then, nor when no tab is current.
        if (TextUtils.equals(str, "auto_fit_screen") && !sharedPreferences.getBoolean("auto_fit_screen", true) && (tab = this.activity.getCurrentTab()) != null) {
            IWebView page = tab.getOrCreatePage(1);
            if (page instanceof WebView) {
                ((WebView) page).finishTextSelection();
            }
        }
    }
}
