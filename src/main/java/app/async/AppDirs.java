package app.async;

import android.os.Environment;

import java.io.File;

/**
 * The app's directories on the external storage.
 */
public final class AppDirs {

    private AppDirs() {
    }

    /** the directory of the given name on the external storage, created when missing */
    public static File getDir(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), name == null ? "" : name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
