package com.bc.activities.details.format;

import android.content.Context;
import android.text.TextUtils;

import com.bc.activities.details.util.FileSizeFormatter;
import com.bc.aidl.AppDetails;

/**
 * The short line under the app name on the detail screen: developer, size and downloads.
 */
public class AppDescriptionFormatter {

    public static String format(Context context, AppDetails appDetails) {
        if (appDetails == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(appDetails.getSingleWord())) {
            sb.append(appDetails.getSingleWord());
        }
        if (appDetails.getPkgSize() > 0) {
            if (sb.length() > 0) {
                sb.append(" | ");
            }
            sb.append(FileSizeFormatter.format(appDetails.getPkgSize()));
        }
        if (appDetails.getDownloadTimes() > 0) {
            if (sb.length() > 0) {
                sb.append(" | ");
            }
            sb.append(formatCount(appDetails.getDownloadTimes()));
        }
        return sb.toString();
    }

    private static String formatCount(long count) {
        if (count >= 100000000L) {
            return String.format(java.util.Locale.US, "%.1f亿", count / 100000000.0);
        }
        if (count >= 10000L) {
            return String.format(java.util.Locale.US, "%.1f万", count / 10000.0);
        }
        return String.valueOf(count);
    }
}
