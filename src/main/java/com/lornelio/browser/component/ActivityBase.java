package com.lornelio.browser.component;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import app.async.DrawableLoader;
import app.browser.core.theme.ActivityCallback;
import app.browser.core.theme.ThemeManager;
import app.browser.menu.DismissCallback;

/**
 * Base of the app's screens: follows the theme (night mode) through ThemeManager's callback and hands out the
 * screen's drawable loader.
 */
public class ActivityBase extends AppCompatActivity implements ActivityCallback, DrawableLoader.HelperProvider, DismissCallback {

    public DrawableLoader drawableLoader;

    /** the theme is applied on resume: screens find their views in onResume before calling super (MainSettingActivity) */
    @Override
    protected void onResume() {
        super.onResume();
        ThemeManager.ThemeManager.addListener(this, true);
    }

    @Override
    public void onDestroy() {
        ThemeManager.ThemeManager.removeListener(this);
        release();
        super.onDestroy();
    }

    @Override
    public DrawableLoader getHelper() {
        if (drawableLoader == null) {
            drawableLoader = new DrawableLoader(getResources());
        }
        return drawableLoader;
    }

    @Override
    public void release() {
        if (drawableLoader != null) {
            drawableLoader.recycleAll();
        }
    }

    @Override
    public void onStatusChanged(boolean isNightMode, int themeIndex, String themeName) {
        setDarkStatusText(!isNightMode);
    }

    @Override
    public void onDismiss2() {
    }

    public void setDarkStatusText(boolean dark) {
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }
}
