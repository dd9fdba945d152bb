package com.bc.mediation.device;

import com.bc.mediation.config.StatConstants;

import app.base.lib.core.util.Logger;

/**
 * Log of the stat SDK, written only while StatConstants.debug is on.
 */
public class StatLogger {

    public static void log(String tag, String msg) {
        if (StatConstants.debug) {
            Logger.debug(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (StatConstants.debug) {
            Logger.debug(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (StatConstants.debug) {
            Logger.info(tag, msg);
        }
    }
}
