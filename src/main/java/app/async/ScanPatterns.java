package app.async;

import java.util.regex.Pattern;

/**
 * Patterns for scanned/typed text.
 */
public final class ScanPatterns {

    /** a web address (with or without scheme) */
    public static final Pattern WEB_URL = android.util.Patterns.WEB_URL;

    private ScanPatterns() {
    }
}
