package com.bc.apkinstall;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.bc.activities.details.tracker.AdTracker;
import com.bc.adcache.AdCacheManager;
import com.calvotro.loader.AdInfo;

import java.io.File;

/**
 * Installs the apps downloaded for ads (through the system installer) and opens installed apps.
 */
public class ApkInstaller {
    private static final ApkInstaller INSTANCE = new ApkInstaller();

    public static ApkInstaller getInstance() {
        return INSTANCE;
    }

    public static boolean isAppLaunchable(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            return context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
        } catch (Throwable t) {
            return false;
        }
    }

    public static int getAppVersionCode(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode;
        } catch (Throwable t) {
            return -1;
        }
    }

    public static boolean launchApp(Context context, String packageName) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                return false;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /** The app may install packages (Android 8 asks the user for it per app). */
    public boolean hasInstallPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return context.getPackageManager().canRequestPackageInstalls();
        }
        return true;
    }

    /** The file is an apk of the expected package (any package when none is expected). */
    public boolean checkApkValid(File file, String packageName) {
        if (file == null || !file.isFile() || AdCacheManager.getInstance().context == null) {
            return false;
        }
        PackageManager pm = AdCacheManager.getInstance().context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(file.getAbsolutePath(), 0);
        if (info == null) {
            return false;
        }
        return TextUtils.isEmpty(packageName) || packageName.equals(info.packageName);
    }

    public void installApk(AdInfo adInfo, File file, boolean report) {
        installApkWithOptions(adInfo, file, false, report);
    }

    /**
     * Hands the apk to the system installer. A silent install is not possible for a normal app, so it is
     * installed the same way.
     */
    public void installApkWithOptions(AdInfo adInfo, File file, boolean silent, boolean report) {
        Context context = AdCacheManager.getInstance().context;
        if (context == null || file == null || !file.isFile()) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider.CloverFileProvider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            if (adInfo != null) {
                adInfo.setApkPath(file.getAbsolutePath());
                if (report) {
                    AdCacheManager.getInstance().trackEventAsync(AdCacheManager.EVENT_DOWNLOAD_COMPLETE, adInfo);
                }
            }
        } catch (Throwable t) {
            if (adInfo != null) {
                AdTracker.getInstance().trackDownloadError(adInfo.getUuid(), adInfo.getAdSlotId(), new Exception(t));
            }
        }
    }

    /** The install of the package ended: open the app if it is there. */
    public void finishInstall(Context context, String packageName) {
        if (isAppLaunchable(context, packageName)) {
            launchApp(context, packageName);
        }
    }
}
