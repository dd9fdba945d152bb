/*
 * Holds one shared store for the "go to clear default" flag and a cached clear state. The flag is
 * mirrored in DefaultPrefs, so it survives restarts, and is loaded once when the instance is
 * built. After that, setClearFlag updates memory and preferences together, while syncClearState
 * refreshes the cached state from DefaultAppHelper.
 */
package app.defaultbrowser.guide;

import android.content.Context;

import app.context.ForegroundTracker;
import app.support.DefaultAppHelper;

public class DefaultBrowserStore {

    public boolean clearState = false;
    public Context context = ForegroundTracker.getInstance().getContext();
    /**
     * Read during construction using the context from ForegroundTracker, so that tracker needs a
     * context before getInstance first runs.
     */
    public Boolean clearFlag = DefaultPrefs.getBoolean(context, "default_browser_goto_clear_default", false);
    public static DefaultBrowserStore instance;

    public static DefaultBrowserStore getInstance(Context context) {
        if (instance == null) {
            synchronized (DefaultBrowserStore.class) {
                // Checked again inside the lock so two threads racing on first use do not both
                // construct a store.
                if (instance == null) {
                    instance = new DefaultBrowserStore();
                }
            }
        }
        return instance;
    }

    public boolean getClearFlag() {
        return clearFlag;
    }

    public final boolean getClearState() {
        return clearState;
    }

    public final void syncClearState() {
        boolean newState = DefaultAppHelper.isClearedDefault(context);
        // The comparison only skips a write of an unchanged value.
        if (newState != clearState) {
            clearState = newState;
        }
    }

    public void setClearFlag(boolean flag) {
        clearFlag = flag;
        DefaultPrefs.putBoolean(context, "default_browser_goto_clear_default", flag);
    }
}
