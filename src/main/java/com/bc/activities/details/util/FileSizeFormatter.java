package com.bc.activities.details.util;

import java.util.Locale;

/**
 * Human-readable size of an app package (B, KB, MB, GB).
 */
public class FileSizeFormatter {

    public static String format(long bytes) {
        if (bytes <= 0) {
            return "0B";
        }
        if (bytes < 1024) {
            return bytes + "B";
        }
        double kb = bytes / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.US, "%.1fKB", kb);
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            return String.format(Locale.US, "%.1fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", mb / 1024.0);
    }

    public static String formatFileSize(long bytes) {
        return format(bytes);
    }
}
