package com.bc.activities.details.notify;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bc.activities.details.tracker.AdTracker;
import com.bc.adcache.AdCacheManager;
import com.bc.apkinstall.ApkInstaller;
import com.calvotro.loader.AdInfo;

import java.io.File;

/**
 * Click on a download notification of an ad app: open the app when installed, install the downloaded apk,
 * else go on with the download.
 */
public class DetailIntentHandler {

    public static void handle(Context context, Intent intent) {
        String uuid = intent.getStringExtra("uuid");
        AdInfo adInfo = AdTracker.getInstance().getAdInfo(uuid);
        if (adInfo == null) {
            return;
        }
        if (ApkInstaller.isAppLaunchable(context, adInfo.getApkPackage())) {
            ApkInstaller.launchApp(context, adInfo.getApkPackage());
            return;
        }
        String apkPath = adInfo.getApkPath();
        if (!TextUtils.isEmpty(apkPath) && new File(apkPath).isFile()) {
            ApkInstaller.getInstance().installApk(adInfo, new File(apkPath), false);
            return;
        }
        AdCacheManager.getInstance().requestDownload2(adInfo.getDownloadUrl(), adInfo);
    }
}
