/*
 * Static Android helpers with no state of their own: package lookups, MIME type guessing,
 * MediaStore row removal, file MD5 hashing, stack logging, uninstall launching, camera detection
 * and top-activity lookup. getMimeType relies on endsWithAny for its fallback. deleteMediaByPath
 * uses getMimeType to choose which MediaStore table to delete from.
 */
package app.account;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import app.text.TextBuilder;
import app.base.lib.core.util.Logger;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.List;

public class SystemUtils {

    public static PackageInfo getPackageInfo(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        if (pm == null) {
            return null;
        }

        try {
            // Requests signing certificates and manifest meta-data along with basic info. An
            // unknown package returns null instead of throwing.
            int flags = (PackageManager.GET_SIGNATURES | PackageManager.GET_META_DATA);
            pi = pm.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException nnfe) {
            // do nothing;
        }
        return pi;
    }


    public static String getMimeType(String filePath) {
        String type;
        // The path is turned into a file URI string so MimeTypeMap can extract the extension. The
        // platform table is tried first; the suffix lists below are used only when it has no
        // entry.
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.parse("file://" + filePath).toString());
        type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (type == null) {
            // Lowercasing makes the suffix checks case-insensitive. Suffixes are matched without a
            // dot, and the first matching group wins.
            filePath = filePath.toLowerCase();
            if (endsWithAny(filePath, new String[]{"mp3", "wav", "wma"})) {
                type = "audio/*";
            } else if (endsWithAny(filePath, new String[]{"mp4", "flv", "rmvb", "rm", "mkv", "wmv"})) {
                type = "video/*";
            } else if (endsWithAny(filePath, new String[]{"apk"})) {
                type = "application/vnd.android.package-archive";
            } else if (endsWithAny(filePath, new String[]{"html", "htm", "xhtml"})) {
                type = "text/html";
            } else if (endsWithAny(filePath, new String[]{"jpg", "jpeg", "png", "bmp", "gif"})) {
                type = "image/*";
            } else if (endsWithAny(filePath, new String[]{"pdf"})) {
                type = "application/pdf";
            } else if (endsWithAny(filePath, new String[]{"txt", "log", "dat"})) {
                type = "text/plain";
            } else if (endsWithAny(filePath, new String[]{"chm"})) {
                type = "application/x-chm";
            } else if (endsWithAny(filePath, new String[]{"doc", "docx"})) {
                type = "application/msword";
            } else {
                type = "text/*";
            }
        }
        return type;
    }

    public static boolean endsWithAny(String s, String[] ends) {
        // Null or empty input matches nothing; otherwise the first matching suffix returns true.
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        for (int i = 0; i < ends.length; i++) {
            if (s.endsWith(ends[i])) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        if (pm == null) {
            return false;
        }

        try {
            int flags = 0;
            pi = pm.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException nnfe) {
            nnfe.printStackTrace();
        }
        return pi != null;
    }

    public static void deleteMediaByPath(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // The type is taken before the path is rewritten below. Types other than audio, video and
        // image delete nothing.
        String mimeType = getMimeType(path);

        if (!path.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            // Paths outside the external storage root have everything up to "sdcard" replaced:
            // "/storage/sdcard/a.mp3" becomes "/mnt/sdcard/a.mp3". Paths without "sdcard" are left
            // unchanged.
            path = path.replaceFirst(".*/?sdcard", "/mnt/sdcard");
        }

        String where;
        String[] whereArgs;

        // An empty type deletes every audio, video and image row whose stored path starts with
        // this path, using a LIKE prefix match.
        if (mimeType.equals("")) {
            where = "_data LIKE ?";
            whereArgs = new String[]{path + "%"};

            context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, where, whereArgs);
            where = "_data LIKE ?";
            whereArgs = new String[]{path + "%"};

            context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where, whereArgs);
            where = "_data LIKE ?";
            whereArgs = new String[]{path + "%"};

            context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, whereArgs);
        } else if (mimeType.startsWith("audio/") || mimeType.equals("application/ogg")
            || mimeType.equals("application/x-ogg") || mimeType.equals("application/itunes")) {

            where = MediaStore.Audio.Media.DATA + "=?";
            whereArgs = new String[]{path};

            context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, where, whereArgs);
        } else if (mimeType.startsWith("video/")) {
            where = MediaStore.Video.Media.DATA + "=?";
            whereArgs = new String[]{path};

            context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where, whereArgs);
        } else if (mimeType.startsWith("image/")) {
            where = MediaStore.Images.Media.DATA + "=?";
            whereArgs = new String[]{path};

            context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, whereArgs);
        }
    }

    public static String getFileMd5(String filePath) {

        StringBuffer strBuff = new StringBuffer();
        FileInputStream in = null;

        try {
            in = new FileInputStream(filePath);

            // Reads in 1,024-byte chunks, so files of any size are hashed without being loaded
            // whole.
            byte[] buffer = new byte[1024];
            int len;
            MessageDigest digest = MessageDigest.getInstance("MD5");

            while ((len = in.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
            byte[] hashBytes = digest.digest();

            for (int i = 0; i < hashBytes.length; i++) {
                // Adding 0x100 forces three hex digits, and substring(1) drops the leading 1: byte
                // 0x0a becomes "10a", then "0a". The result is 32 lowercase characters, or empty
                // if any step fails.
                strBuff.append(Integer.toString((hashBytes[i] & 0xff) + 0x100, 16).substring(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != in) {
                    in.close();
                    in = null;
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        return strBuff.toString();
    }

    public static void logCaller(String tag) {
        // The array begins with frames for the stack-trace call and logCaller itself, then the
        // real callers; each frame is logged at error level.
        StackTraceElement[] stets = Thread.currentThread().getStackTrace();
        Logger.error(tag, "getCaller====");
        for (StackTraceElement stet : stets) {
            Logger.error(tag, TextBuilder.start("called by ")//
                .append(stet.getClassName()).append(".").append(stet.getMethodName())//
                .append("/").append(stet.getFileName()).append(";lineNum=")//
                .append(stet.getLineNumber()).toString());
        }
    }

    public static void uninstallApp(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName))
            return;
        // A null context or empty name does nothing; trimming keeps stray spaces out of the
        // package URI.
        Uri uri = Uri.parse(TextBuilder.start("package:").append(packageName.trim()).toString());
        Intent uninstall_intent = new Intent(Intent.ACTION_DELETE, uri);
        context.startActivity(uninstall_intent);
    }

    public static boolean hasCamera(Context context) {
        try {
            // Any Exception or Error from the check is printed and reported as no camera.
            return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error er) {
            er.printStackTrace();
        }

        return false;
    }

    /**
     * 获取当前位于前台的activity 类名， API 要求 android.permission.GET_TASKS
     */

    public static String getTopActivityClass(Context context) throws Exception {
        if (context == null)
            throw new IllegalArgumentException("context can not null");

        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Asks only for the front task. A SecurityException returns null, while an empty list
            // throws out of the method.
            List<ActivityManager.RunningTaskInfo> infos = am.getRunningTasks(1);
            ActivityManager.RunningTaskInfo info = infos.get(0);
            return info.topActivity.getClassName();
        } catch (SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }
}
