package com.bc.account.util;

import android.util.Log;

/**
 * Debug log of the account module, silent unless {@link #debug} is set (AccountSdk.setDebug).
 */
public class AccountLog {
    public static boolean debug = false;

    public static void debug(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
