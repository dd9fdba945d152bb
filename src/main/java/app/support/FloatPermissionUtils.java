/*
 * Answers the check by syncing DefaultBrowserStore's clear state and returning it; when the caller
 * passes null, it falls back to the ForegroundTracker context.
 */
package app.support;

import android.content.Context;

import app.context.ForegroundTracker;
import app.defaultbrowser.guide.DefaultBrowserStore;

public class FloatPermissionUtils {
    public static boolean checkOverlayPermission(Context context) {
        if(context == null) {
            context = ForegroundTracker.getInstance().getContext();
        }
        DefaultBrowserStore.getInstance(context).syncClearState();
        return DefaultBrowserStore.getInstance(context).getClearState();
    }
}
