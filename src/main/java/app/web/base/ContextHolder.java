package app.web.base;

import android.content.Context;

/**
 * The application context for the crash-flag files; set by the Application on start.
 */
public final class ContextHolder {

    public static Context context;

    private ContextHolder() {
    }
}
