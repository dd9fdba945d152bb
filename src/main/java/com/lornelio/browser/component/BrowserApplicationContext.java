package com.lornelio.browser.component;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.base.lib.core.util.Logger;
import app.browser.menu.BackgroundTask;
import app.browser.menu.InitConfigTask;
import app.browser.util.BrowserCrashHandler;
import app.channel.reader.apk.ApkVerifier;
import app.context.AppRuntime;
import app.context.ForegroundTracker;
import app.context.ProcessRole;
import app.resources4.AppComponents;
import app.web.base.ContextHolder;

import com.bc.account.AccountSdk;
import com.bc.account.BuildConfig;
import com.bc.datalayer.DataLayerEnv;
import com.solrodor.logsdk.LogApplication;

/**
 * The application: holds the app-wide context and starts the process's pieces.
 */
public class BrowserApplicationContext extends LogApplication {

    public static BrowserApplicationContext instance;
    public static Context appContext;
    public static Context context;

    @Override
    public void onCreate() {
        instance = this;
        appContext = getApplicationContext();
        context = appContext;
        AppComponents.appContext = appContext;
        ContextHolder.context = appContext;
        super.onCreate();
        initDataLayer();
        String processName = BrowserCrashHandler.getCurrentProcessName(this);
        ProcessRole.markProcess(processName);
        Thread.setDefaultUncaughtExceptionHandler(new BrowserCrashHandler(appContext));
        if (ProcessRole.isCoreProcess()) {
            AppRuntime.getInstance().attachContext(appContext);
            return;
        }
        ForegroundTracker.getInstance().attachContext(appContext);
        new Thread(new InitConfigTask(this)).start();
        new Thread(new BackgroundTask(this)).start();
    }

    private void initDataLayer() {
        int versionCode = 0;
        String versionName = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        DataLayerEnv.init(this, BuildConfig.IS_OVERSEA, isDebug(), versionCode, versionName);
        try {
            AccountSdk.getInstance().init(this);
        } catch (Exception e) {
            Logger.error(TAG, "account sdk init failed", e);
        }
    }

    @Override
    public boolean isDebug() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public String getChannel() {
        return ApkVerifier.readAppCl(this);
    }
}
