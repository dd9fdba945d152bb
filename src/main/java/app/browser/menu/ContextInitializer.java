package app.browser.menu;

import android.content.Context;

import app.defaultbrowser.guide.SetDefaultGuide;
import app.resources4.AppComponents;

/**
 * Hands the application context to the static holders that are filled during start-up.
 */
public class ContextInitializer {

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (AppComponents.appContext == null) {
            AppComponents.appContext = appContext;
        }
        if (SetDefaultGuide.appContext == null) {
            SetDefaultGuide.appContext = appContext;
        }
    }
}
