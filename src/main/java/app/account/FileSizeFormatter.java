/*
 * Turns byte counts into short strings. formatSize does its own rounding into B, K, M and G units,
 * and formatFileSize hands the work to Android's Formatter using the app context.
 */
package app.account;

import android.text.format.Formatter;

import app.resources4.AppComponents;

public class FileSizeFormatter {
    public static String formatSize(long fileLength) {
        String result;

        // Zero or negative gives "0B", and any size from 1 to 1023 bytes is shown as "1K".
        if (fileLength <= 0) {
            result = "0B";
        } else if (fileLength < 1024) {
            result = "1K";
        } else if (fileLength < 1024 * 1024) {
            // Shifting right by 10 divides by 1024 and drops the remainder; for example 5000 gives
            // "4K".
            result = (fileLength >> 10) + "K";
        } else if (fileLength < 1024 * 1024 * 1024) {
            result = new StringBuilder("").append((float) fileLength / 1024 / 1024).toString();
            if (result.contains(".")) {
                // Cuts the text to one digit after the point without rounding; for example 1572864
                // bytes gives 1.5 and then "1.5M".
                result = result.substring(0, (result.indexOf(".") + 2)) + "M";
            }
        } else {
            result = new StringBuilder("").append((float) fileLength / 1024 / 1024 / 1024).toString();
            if (result.contains(".")) {
                // Keeps up to two decimals, and Math.min stops the cut from running past the end
                // of the string; for example 1.5 GB gives "1.5" and then "1.5G".
                result = result.substring(0, Math.min(result.indexOf(".") + 3, result.length())) + "G";
            }
        }

        return result;
    }

    public static String formatFileSize(long size) {
        String result = "";
        // Negative sizes give an empty string instead of a formatted value.
        return size >= 0 ? Formatter.formatFileSize(AppComponents.appContext, size) : result;
    }
}
