package app.async;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Checks and clean-up of names typed by the user (file names, titles, search input).
 */
public final class FileNameEncoder {

    private FileNameEncoder() {
    }

    /** the name trimmed; "" for null */
    public static String encode(String name) {
        return name == null ? "" : name.trim();
    }

    public static String normalize(String text) {
        return text == null ? null : text.trim();
    }

    public static boolean isEmpty(String name) {
        return name == null || TextUtils.isEmpty(name.trim());
    }

    /** the name holds a character a file name can't have */
    public static boolean hasInvalidChars(String name) {
        return name != null && app.filebrowser.FileUtils.hasIllegalChars(name);
    }

    public static boolean hasIllegalChars(String name) {
        return hasInvalidChars(name);
    }

    /** a plain-text file (shown with the UTF-8 text encoding) */
    public static boolean isTextPath(String path) {
        return path != null && path.toLowerCase(Locale.US).endsWith(".txt");
    }
}
