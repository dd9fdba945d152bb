// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk.utils.Log): keeps the log implementation set by the app.
package com.tencent.mm.opensdk.utils;

public final class Log {
    private static ILog logImpl;

    private Log() {
    }

    public static void setLogImpl(ILog impl) {
        logImpl = impl;
    }

    public static ILog getLogImpl() {
        return logImpl;
    }
}
