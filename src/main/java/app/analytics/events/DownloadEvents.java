/*
 * Logs three download actions as analytics events without parameters: opening download history,
 * showing the download loading page and tapping a downloaded file.
 */
package app.analytics.events;

import android.content.Context;

import app.resources4.AnalyticsTracker;

/**
 * Has only static methods and no state; each one makes a single logEvent call.
 */
public class DownloadEvents {
    // 下载历史
    public static void clickDownloadHistory(Context paramContext) {
        AnalyticsTracker.logEvent(paramContext, "click_download_history");
    }

    // 下载等待页
    public static void showDownloadLoadingPage(Context paramContext) {
        AnalyticsTracker.logEvent(paramContext, "show_download_loadingpage");
    }

    // 点击下载文件
    public static void clickDownloadFile(Context paramContext) {
        AnalyticsTracker.logEvent(paramContext, "click_download_file");
    }
}
