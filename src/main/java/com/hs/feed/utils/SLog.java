package com.hs.feed.utils;

import android.util.Log;

/**
 * 信息流日志：第一个参数为 tag（只有一个参数时为消息），其余拼成消息，最后一个参数是异常时一并输出。
 */
public class SLog {

    public static final String TAG = "FeedSdk";
    public static boolean enabled = true;

    public static void i(Object... args) {
        log(Log.INFO, args);
    }

    public static void d(Object... args) {
        log(Log.DEBUG, args);
    }

    public static void w(Object... args) {
        log(Log.WARN, args);
    }

    public static void e(Object... args) {
        log(Log.ERROR, args);
    }

    private static void log(int priority, Object... args) {
        if (!enabled || args == null || args.length == 0) {
            return;
        }
        String tag = TAG;
        int start = 0;
        if (args.length > 1 && args[0] instanceof String) {
            tag = (String) args[0];
            start = 1;
        }
        Throwable throwable = null;
        int end = args.length;
        if (args[end - 1] instanceof Throwable) {
            throwable = (Throwable) args[end - 1];
            end--;
        }
        StringBuilder msg = new StringBuilder();
        for (int i = start; i < end; i++) {
            msg.append(args[i]);
        }
        if (throwable != null) {
            msg.append('\n').append(Log.getStackTraceString(throwable));
        }
        Log.println(priority, tag, msg.toString());
    }
}
