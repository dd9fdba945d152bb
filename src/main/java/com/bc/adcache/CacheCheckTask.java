/*
 * Runnable that chooses an install check for one ad from its package name and APK size.
 */
package com.bc.adcache;

import android.text.TextUtils;

import com.calvotro.loader.AdInfo;

public class CacheCheckTask implements Runnable {
    public final AdCacheManager manager;

    public final AdInfo adInfo;

    public CacheCheckTask(AdCacheManager manager, AdInfo adInfo) {
        this.manager = manager;
        this.adInfo = adInfo;
    }

    @Override
    public void run() {
        // Ads with no download URL are skipped, as are ads with neither a package name nor a
        // positive size.
        if (adInfo == null || TextUtils.isEmpty(adInfo.getDownloadUrl()) || (TextUtils.isEmpty(adInfo.getApkPackage()) && this.adInfo.getApkSize() <= 0)) {
            return;
        }
        long apkSize = adInfo.getApkSize();
        // 50MB 以内
        if (!TextUtils.isEmpty(this.adInfo.getApkPackage()) && apkSize > 0 && apkSize < 52428800) {
            AdCacheManager.checkInstallApkMd5Of(manager, this.adInfo);
        } else if (apkSize > 0) {
            AdCacheManager.runCheckInstallApkSize(manager, this.adInfo);
        }
    }
}
