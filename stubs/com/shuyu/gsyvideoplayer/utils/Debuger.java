// Stand-in for GSYVideoPlayer (not served by the registry): debug log.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {
    public static boolean DEBUG_TAG = false;

    public static void printfLog(String log) {
        if (DEBUG_TAG && log != null) {
            Log.i("GSYVideoPlayer", log);
        }
    }

    public static void printfError(String log) {
        if (log != null) {
            Log.e("GSYVideoPlayer", log);
        }
    }
}
