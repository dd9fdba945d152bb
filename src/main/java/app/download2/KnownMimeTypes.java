package app.download2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.lornelio.browser.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * File extensions the browser knows: media that can be streamed and the icon of a file in the download list.
 */
public class KnownMimeTypes {

    /** video extensions that can be played instead of downloaded */
    public static String[] mimeTypes = {"mp4", "3gp", "3gpp", "flv", "m3u8", "mkv", "mov", "avi", "wmv", "rmvb", "webm", "ts", "m4v"};
    /** audio extensions that can be played instead of downloaded */
    public static String[] otherMimeTypes = {"mp3", "aac", "m4a", "wav", "ogg", "amr", "flac", "wma", "mid"};

    private static final Set<String> KNOWN = new HashSet<String>(Arrays.asList(
            "apk", "txt", "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "zip", "rar", "7z", "gz", "tar",
            "jpg", "jpeg", "png", "gif", "bmp", "webp", "html", "htm", "mht", "epub", "umd", "chm", "jar",
            "mp4", "3gp", "3gpp", "flv", "m3u8", "mkv", "mov", "avi", "wmv", "rmvb", "webm", "ts", "m4v",
            "mp3", "aac", "m4a", "wav", "ogg", "amr", "flac", "wma", "mid"));

    public static boolean isKnownExtension(String extension) {
        return !TextUtils.isEmpty(extension) && KNOWN.contains(extension.toLowerCase(Locale.US));
    }

    public static int getIconResource(String extension) {
        return R.drawable.xu;
    }

    public static Drawable getApkIcon(Context context, String path) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
            if (info == null || info.applicationInfo == null) {
                return null;
            }
            ApplicationInfo appInfo = info.applicationInfo;
            appInfo.sourceDir = path;
            appInfo.publicSourceDir = path;
            return appInfo.loadIcon(pm);
        } catch (Throwable t) {
            return null;
        }
    }
}
