package app.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import app.base.lib.core.util.Logger;
import app.resources4.AppComponents;

/**
 * Starts the app's screens from anywhere: from the browser activity when it runs, else from the
 * application context in a new task.
 */
public final class ActivityUtil {

    private static final String TAG = "ActivityUtil";

    private ActivityUtil() {
    }

    /** Starts the intent; returns false when no activity can take it. */
    public static boolean startActivitySafely(Intent intent) {
        Context context = AppComponents.mainActivity != null ? AppComponents.mainActivity : AppComponents.appContext;
        if (context == null || intent == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Logger.error(TAG, "cannot start " + intent, e);
            return false;
        }
    }

    public static boolean start(Class<? extends Activity> activityClass) {
        Context context = AppComponents.mainActivity != null ? AppComponents.mainActivity : AppComponents.appContext;
        if (context == null) {
            return false;
        }
        return startActivitySafely(new Intent(context, activityClass));
    }

    public static boolean startActivity(Class<? extends Activity> activityClass) {
        return start(activityClass);
    }

    public static boolean launch(Class<? extends Activity> activityClass) {
        return start(activityClass);
    }
}
