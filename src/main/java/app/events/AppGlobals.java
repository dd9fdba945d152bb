package app.events;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.resources4.AppComponents;

/**
 * Globals of the feed module: its context (set by the feed loader, else the app's), the main-thread
 * handler, the feed activity on screen, and resource/toast/start helpers.
 */
public final class AppGlobals {

    public static Context appContext;
    public static Activity currentActivity;

    private static Handler mainHandler;

    private AppGlobals() {
    }

    public static Context getAppContext() {
        if (appContext == null && AppComponents.appContext != null) {
            appContext = AppComponents.appContext.getApplicationContext();
        }
        return appContext;
    }

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static Resources getResources() {
        return getAppContext().getResources();
    }

    public static String getString(int resId) {
        return getAppContext().getString(resId);
    }

    @SuppressWarnings("deprecation")
    public static int getColor(int resId) {
        return getResources().getColor(resId);
    }

    public static String getPackageName() {
        Context context = getAppContext();
        return context != null ? context.getPackageName() : "com.lornelio.browser";
    }

    public static void showToast(final String text, final int duration) {
        final Context context = getAppContext();
        if (context == null || text == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, duration).show();
        } else {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, duration).show();
                }
            });
        }
    }

    /** starts the activity; false when no app handles the intent */
    public static boolean startActivitySafely(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        try {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }
}
