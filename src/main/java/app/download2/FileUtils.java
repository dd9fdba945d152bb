package app.download2;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import app.util.SpaceChecker;

/**
 * Holder under which the download code also reaches its logger, known file types and storage check.
 */
public class FileUtils {

    public static class BrowserLogger extends app.download2.BrowserLogger {
    }

    public static class KnownMimeTypes extends app.download2.KnownMimeTypes {
    }

    public static StorageCheck with(Context context) {
        return new StorageCheck(context);
    }

    public static class StorageCheck {
        public final Context context;

        public StorageCheck(Context context) {
            this.context = context;
        }

        /** Throws when the storage of {@code dir} has no room for {@code size} bytes. */
        public void checkStorage(File dir, long size, int type) throws IOException {
            if (!SpaceChecker.hasSpace(context, size, dir.getPath())) {
                throw new IOException("no room for " + size + " bytes in " + dir + " (type " + type + ")");
            }
        }
    }
}
