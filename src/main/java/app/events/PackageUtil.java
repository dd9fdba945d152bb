package app.events;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.List;

/**
 * 应用包信息和 APK 安装
 */
public class PackageUtil {

    /** 安装结果：code 200 表示安装流程已成功发起 */
    public static class InstallResult {
        public final int code;
        public final String msg;

        public InstallResult(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** 读取 APK 文件的包信息 */
    public static PackageInfo getApkInfo2(Context context, String apkPath) {
        try {
            return context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            return null;
        }
    }

    /** 用户安装的应用包名，逗号分隔 */
    public static String getUserAppPackages(Context context) {
        StringBuilder sb = new StringBuilder();
        try {
            List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
            for (PackageInfo info : packages) {
                if (info.applicationInfo != null
                        && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    if (sb.length() > 0) {
                        sb.append(',');
                    }
                    sb.append(info.packageName);
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return sb.toString();
    }

    /**
     * 安装 APK。silent 为静默安装（只有系统应用有权限，普通应用返回失败），否则打开系统安装界面。
     */
    public static InstallResult installApk(Context context, File file, boolean silent, String packageName) {
        if (file == null || !file.exists()) {
            return new InstallResult(404, "file not found");
        }
        if (silent) {
            return new InstallResult(403, "silent install not permitted");
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
            return new InstallResult(200, "ok");
        } catch (Exception e) {
            return new InstallResult(500, String.valueOf(e));
        }
    }
}
