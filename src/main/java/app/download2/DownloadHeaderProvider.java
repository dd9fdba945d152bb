package app.download2;

import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Request headers of a download and the free-space check of its folder.
 */
public class DownloadHeaderProvider {

    public static DownloadHeaderProvider instance;
    public final Context context;

    public DownloadHeaderProvider(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static DownloadHeaderProvider create(Context context) {
        return new DownloadHeaderProvider(context);
    }

    public static synchronized DownloadHeaderProvider getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadHeaderProvider(context);
        }
        return instance;
    }

    /** Puts the stored headers of the download (cookie, user agent, referer ...) on the request. */
    public void applyHeaders(DownloadInfo info, HttpURLConnection conn) {
        for (Map.Entry<String, String> header : info.headers.entrySet()) {
            if (!TextUtils.isEmpty(header.getValue())) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        if (!TextUtils.isEmpty(info.userAgent) && conn.getRequestProperty("User-Agent") == null) {
            conn.setRequestProperty("User-Agent", info.userAgent);
        }
        if (!TextUtils.isEmpty(info.referer) && conn.getRequestProperty("Referer") == null) {
            conn.setRequestProperty("Referer", info.referer);
        }
    }

    /**
     * Throws when the folder has less free space than the download needs (plus a margin).
     *
     * @param dir        download folder
     * @param size       expected size, <= 0 when unknown
     * @param marginMb   megabytes that must stay free
     */
    public void reserveSpace(File dir, long size, int marginMb) throws IOException {
        File existing = dir;
        while (existing != null && !existing.exists()) {
            existing = existing.getParentFile();
        }
        if (existing == null) {
            return;
        }
        long available;
        try {
            StatFs stat = new StatFs(existing.getPath());
            available = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (Throwable t) {
            available = existing.getUsableSpace();
        }
        if (available <= 0) {
            // unknown free space (no statfs)
            return;
        }
        long needed = Math.max(size, 0) + marginMb * 1024L * 1024L;
        if (available < needed) {
            throw new IOException("insufficient space: " + available + " < " + needed);
        }
    }
}
