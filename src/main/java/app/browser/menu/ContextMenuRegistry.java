package app.browser.menu;

import android.app.Activity;

import java.lang.ref.WeakReference;

import browser.settings.BrowserSettings;

/**
 * Remembers the page's context menu controller so a settings change (screen orientation) reaches its activity.
 */
public class ContextMenuRegistry {

    public static final ContextMenuRegistry INSTANCE = new ContextMenuRegistry();

    public WeakReference<ContextMenuController> controller;

    public static ContextMenuRegistry getInstance() {
        return INSTANCE;
    }

    public void register(ContextMenuController menuController) {
        controller = new WeakReference<>(menuController);
    }

    /** applies the orientation setting (0 portrait, 1 landscape, 2 follow the sensor) */
    public void refresh() {
        ContextMenuController menuController = controller == null ? null : controller.get();
        Activity activity = menuController == null ? null : menuController.activity;
        if (activity == null) {
            activity = app.resources4.AppComponents.mainActivity;
        }
        if (activity == null) {
            return;
        }
        int orientation = BrowserSettings.getInstance().getScreenOrientation();
        if (orientation == 0) {
            activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == 1) {
            activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }
}
