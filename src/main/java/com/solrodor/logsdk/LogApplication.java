/*
 * Abstract base application that, on creation, builds a LogConfig from the subclass's isDebug and
 * getChannel answers and passes it to LogSdk.init. It then logs the channel with a starting line,
 * so subclasses supply only those two values.
 */
package com.solrodor.logsdk;

import android.support.multidex.MultiDexApplication;

import app.base.lib.core.util.Logger;
import app.log.sdk.LogConfig;

import logkit.core.LogSdk;

public abstract class LogApplication extends MultiDexApplication {
    public static final String TAG = "LogApplication";
    public abstract boolean isDebug();
    public abstract String getChannel();
    @Override
    public void onCreate() {
        super.onCreate();
        LogConfig config = new LogConfig(isDebug(),getChannel());
        LogSdk.init(config);
        Logger.log(TAG,getChannel() +" starting...");
    }
}
