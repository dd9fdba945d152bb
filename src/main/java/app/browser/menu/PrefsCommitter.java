package app.browser.menu;

import android.os.Environment;

/**
 * Defaults for the preferences the settings screen writes.
 */
public class PrefsCommitter {

    /** where downloads go until the user picks another folder */
    public static final String DEFAULT_DOWNLOAD_DIR =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download";
}
