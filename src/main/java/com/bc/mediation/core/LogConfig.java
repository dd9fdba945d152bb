package com.bc.mediation.core;

import android.util.Log;

/**
 * Log switches of the mediation SDK; {@link #apply(boolean)} turns them on for a debug device.
 */
public class LogConfig {
    public static final String TAG = "BcMediation";

    public static boolean DEBUG = false;
    public static boolean debug = false;
    public static boolean enabled = false;

    public static void apply(boolean debugDevice) {
        DEBUG = debugDevice;
        debug = debugDevice;
        enabled = debugDevice;
    }

    public static void log(String level, String msg, Throwable t) {
        if (!enabled) {
            return;
        }
        if ("error".equals(level)) {
            Log.e(TAG, msg, t);
        } else {
            Log.d(TAG, msg, t);
        }
    }
}
