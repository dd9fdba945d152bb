/*
 * Hands out one lazily created shared instance and, on construction, makes sure a fixed absolute
 * files directory exists.
 */
package app.async;

import java.io.File;

public class FilterListManager {
    public static final String TAG = "FilterListUpdateManager";
    public static FilterListManager instance;
    public static final String FILTER_DIR = "/data/data/com.lornelio.browser/files/";

    public interface Settings2 {
        int getMode();

        String getLabel();

        void setMode(int i);
    }

    public static FilterListManager getInstance() {
        if (instance == null) {
            instance = new FilterListManager();
        }
        return instance;
    }

    public FilterListManager() {
        File dir = new File(FILTER_DIR);
        // Also covers a plain file at that path; the mkdirs result is ignored.
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdirs();
        }
    }

}
