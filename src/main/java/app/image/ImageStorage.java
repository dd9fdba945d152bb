/*
 * Saves a bitmap as a PNG under the app's data directory, in a folder named by cityName and a file
 * named by date. It returns the file's absolute path, or an empty string on any failure along the
 * way.
 */
package app.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.system.Os;

import java.io.File;
import java.io.FileOutputStream;

public class ImageStorage {
    public static final String DIR_NAME = "weather";
    public static final String IMAGE_SUFFIX = ".png";
    @SuppressLint("SdCardPath")
    public static final String DATA_DIR = "/data/data/";

    public static File getDataDir(Context context) {
        File filesDir = context.getFilesDir();
        // Uses the parent of the files directory, falling back to /data/data/<package>/ when
        // getFilesDir returns null.
        return filesDir != null ? filesDir.getParentFile() : new File(DATA_DIR + context.getPackageName() + File.separator);
    }

    public static String saveBitmap(Context context, String cityName, String date, BitmapDrawable drawable, boolean flag) {
        File dataDir = getDataDir(context);
        if (dataDir == null) {
            return "";
        }
        File targetDir = new File(dataDir, cityName);
        if (!targetDir.exists()) {
            try {
                targetDir.mkdirs();
            } catch (Exception e) {
                return "";
            }
            if (!targetDir.exists()) {
                return "";
            }
            try {
                // 0701 gives the owner full rights and others only search permission, so other
                // processes can open files inside by exact path but cannot list the folder.
                Os.chmod(targetDir.getAbsolutePath(), 0701);
            } catch (Exception e) {
                return "";
            }
        }
        File targetFile = new File(targetDir, date);
        // An existing file is left untouched and its path returned unless flag is true, which
        // forces the bitmap to be written again.
        if (!targetFile.exists() || flag) {
            try {
                targetFile.createNewFile();
            } catch (Exception e) {
                return "";
            }
            if (!targetFile.exists()) {
                return "";
            }
            try {
                // 0704 lets other users read the file; together with the folder's 0701 it can be
                // read by full path.
                Os.chmod(targetFile.getAbsolutePath(), 0704);
            } catch (Exception e) {
                return "";
            }
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(targetFile);
                // The quality value is ignored for PNG, which is lossless.
                drawable.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (Exception e) {
                return "";
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e) {
                        // A failed close also returns an empty string, even after the bitmap was
                        // written.
                        return "";
                    }
                }
            }
        }
        return targetFile.getAbsolutePath();
    }
}
