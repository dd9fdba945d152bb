package app.download2;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.lornelio.browser.component.BrowserApplicationContext;
import com.lornelio.browser.download.DownloadService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static app.download2.DownloadContract.Downloads.*;

/**
 * Front of the download engine (in the manner of android.app.DownloadManager): queues requests into the
 * download provider, and pauses, resumes, restarts and removes downloads. The DownloadService runs the rows.
 */
public class DownloadFileHelper {

    public static final DownloadFileHelper INSTANCE = new DownloadFileHelper();
    public static final DownloadFileHelper instance = INSTANCE;
    public static final DownloadFileHelper manager = INSTANCE;

    /** whole downloads (not their parts) that are not deleted */
    private static final String WHOLE = COLUMN_PARENT_ID + " <= 0 AND " + COLUMN_DELETED + " = 0";

    public static Context context() {
        return BrowserApplicationContext.appContext;
    }

    private static Uri uriOf(long id) {
        return ContentUris.withAppendedId(ALL_DOWNLOADS_URI, id);
    }

    /** Queues the request; returns the new download's id, or -1. */
    public long execute(DownloadRequest request) {
        Context context = context();
        if (context == null || request == null) {
            return -1;
        }
        ContentValues values = request.toContentValues(context.getPackageName());
        Uri uri = context.getContentResolver().insert(CONTENT_URI, values);
        if (uri == null) {
            return -1;
        }
        long id = ContentUris.parseId(uri);
        request.id = id;
        if (!request.insertAsPaused) {
            DownloadService.start(context);
        }
        return id;
    }

    public long enqueue(DownloadRequest request) {
        return execute(request);
    }

    private static void updateDownload(Context context, long id, ContentValues values, boolean parts) {
        context.getContentResolver().update(uriOf(id), values, null, null);
        if (parts) {
            context.getContentResolver().update(ALL_DOWNLOADS_URI, values,
                    COLUMN_PARENT_ID + " = ? AND " + COLUMN_STATUS + " != 200", new String[]{String.valueOf(id)});
        }
    }

    public static void pauseTask(Context context, long id) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_CONTROL, CONTROL_PAUSED);
        values.put(COLUMN_STATUS, STATUS_PAUSED_BY_APP);
        values.put(COLUMN_SPEED, 0);
        updateDownload(context, id, values, true);
    }

    public static void resumeTask(Context context, long id) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_CONTROL, CONTROL_RUN);
        values.put(COLUMN_STATUS, STATUS_PENDING);
        values.put(COLUMN_FAILED_CONNECTIONS, 0);
        updateDownload(context, id, values, true);
        DownloadService.start(context);
    }

    public void startTask(long id) {
        Context context = context();
        if (context != null) {
            resumeTask(context, id);
        }
    }

    public void pauseAll() {
        Context context = context();
        if (context == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_CONTROL, CONTROL_PAUSED);
        values.put(COLUMN_STATUS, STATUS_PAUSED_BY_APP);
        values.put(COLUMN_SPEED, 0);
        context.getContentResolver().update(ALL_DOWNLOADS_URI, values,
                COLUMN_STATUS + " < 200 AND " + COLUMN_DELETED + " = 0", null);
    }

    public void resumeAll() {
        Context context = context();
        if (context == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_CONTROL, CONTROL_RUN);
        values.put(COLUMN_STATUS, STATUS_PENDING);
        context.getContentResolver().update(ALL_DOWNLOADS_URI, values,
                COLUMN_STATUS + " < 200 AND " + COLUMN_DELETED + " = 0", null);
        DownloadService.start(context);
    }

    /** Starts the downloads again from the first byte. */
    public void redownloadTasks(Context context, long[] ids) {
        for (long id : ids) {
            DownloadInfo info = query(context, id);
            context.getContentResolver().delete(ALL_DOWNLOADS_URI, COLUMN_PARENT_ID + " = ?",
                    new String[]{String.valueOf(id)});
            if (info != null && !TextUtils.isEmpty(info.fileName)) {
                new File(info.fileName).delete();
            }
            ContentValues values = new ContentValues();
            values.put(COLUMN_CONTROL, CONTROL_RUN);
            values.put(COLUMN_STATUS, STATUS_PENDING);
            values.put(COLUMN_CURRENT_BYTES, 0);
            values.put(COLUMN_SPEED, 0);
            values.put(COLUMN_FAILED_CONNECTIONS, 0);
            values.put(COLUMN_THREAD_ID, -1);
            values.put(COLUMN_ETAG, (String) null);
            values.put(COLUMN_LAST_MODIFICATION, System.currentTimeMillis());
            context.getContentResolver().update(uriOf(id), values, null, null);
        }
        DownloadService.start(context);
    }

    /** Removes the downloads from the list and stops them; the files stay. */
    public static void removeTasks(Context context, long[] ids) {
        removeDownloads(context, ids);
    }

    /** Removes the downloads from the list and stops them; finished files stay, parts files go. */
    public static void removeDownloads(Context context, long[] ids) {
        if (context == null || ids == null) {
            return;
        }
        for (long id : ids) {
            DownloadInfo info = query(context, id);
            if (info != null && !isStatusSuccess(info.status) && !TextUtils.isEmpty(info.fileName)) {
                new File(info.fileName).delete();
            }
            deleteRows(context, id);
        }
    }

    public void removeDownloads(long[] ids) {
        removeDownloads(context(), ids);
    }

    /** Removes the downloads and their files. */
    public void deleteDownloads(long[] ids) {
        Context context = context();
        if (context == null || ids == null) {
            return;
        }
        for (long id : ids) {
            DownloadInfo info = query(context, id);
            if (info != null && !TextUtils.isEmpty(info.fileName)) {
                new File(info.fileName).delete();
            }
            deleteRows(context, id);
        }
    }

    public void deleteTasks(long[] ids) {
        deleteDownloads(ids);
    }

    private static void deleteRows(Context context, long id) {
        // running workers see the row gone and stop
        context.getContentResolver().delete(ALL_DOWNLOADS_URI, COLUMN_PARENT_ID + " = ?",
                new String[]{String.valueOf(id)});
        context.getContentResolver().delete(uriOf(id), null, null);
    }

    /** The downloaded file has gone: the download is shown as failed. */
    public static void markMissing(Context context, long id) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_STATUS, STATUS_FILE_MISSING);
        values.put(COLUMN_SPEED, 0);
        context.getContentResolver().update(uriOf(id), values, null, null);
    }

    /** ids of the finished (true) or unfinished (false) downloads of the list */
    public static long[] queryIds(Context context, boolean finished) {
        String selection = WHOLE + " AND " + COLUMN_IS_VISIBLE_IN_DOWNLOADS_UI + " != 0 AND "
                + (finished ? COLUMN_STATUS + " >= 200 AND " + COLUMN_STATUS + " < 300"
                : "(" + COLUMN_STATUS + " < 200 OR " + COLUMN_STATUS + " >= 300)");
        return queryIdArray(context, selection, null);
    }

    private static long[] queryIdArray(Context context, String selection, String[] args) {
        List<Long> ids = new ArrayList<Long>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ALL_DOWNLOADS_URI, new String[]{_ID}, selection, args, null);
            while (cursor != null && cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        } catch (Exception e) {
            BrowserLogger.log("DownloadFileHelper", "#queryIds : " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        long[] result = new long[ids.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ids.get(i);
        }
        return result;
    }

    /** ids of the downloads of this url */
    public static long[] getDownloadIds(Context context, String url) {
        return queryIdArray(context, WHOLE + " AND " + COLUMN_URI + " = ?", new String[]{url});
    }

    /** path of the finished download of this url whose file still exists, or null */
    public static String getLocalPath(Context context, String url) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ALL_DOWNLOADS_URI, new String[]{COLUMN_DATA},
                    WHOLE + " AND " + COLUMN_URI + " = ? AND " + COLUMN_STATUS + " = 200", new String[]{url},
                    COLUMN_LAST_MODIFICATION + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    return path;
                }
            }
        } catch (Exception e) {
            BrowserLogger.log("DownloadFileHelper", "#getLocalPath : " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static boolean hasActiveDownloads(Context context) {
        return queryIdArray(context, WHOLE + " AND " + COLUMN_STATUS + " IN (190, 192, 194) AND "
                + COLUMN_CONTROL + " = 0", null).length > 0;
    }

    public static boolean hasPendingDownloads(Context context) {
        return queryIdArray(context, WHOLE + " AND " + COLUMN_STATUS + " < 200", null).length > 0;
    }

    public static DownloadInfo query(Context context, long id) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uriOf(id), null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return new DownloadInfo.DownloadInfoReader(context.getContentResolver(), cursor).read(context, null);
            }
        } catch (Exception e) {
            BrowserLogger.log("DownloadFileHelper", "#query : " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /** The latest download of this url, or null. */
    public DownloadItem findByUrl(Context context, String url) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ALL_DOWNLOADS_URI, null,
                    WHOLE + " AND " + COLUMN_URI + " = ?", new String[]{url}, _ID + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                DownloadInfo info = new DownloadInfo.DownloadInfoReader(context.getContentResolver(), cursor)
                        .read(context, null);
                return new DownloadItem(info);
            }
        } catch (Exception e) {
            BrowserLogger.log("DownloadFileHelper", "#findByUrl : " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /** A download as its progress is shown: id, list state, bytes. */
    public static class DownloadItem {
        public long id;
        public int state;
        public long totalBytes;
        public long downloadedBytes;
        public String localPath;
        public String url;

        public DownloadItem(DownloadInfo info) {
            this.id = info.id;
            this.state = toListStatus(info.status, info.control);
            this.totalBytes = info.totalBytes;
            this.downloadedBytes = info.currentBytes;
            this.localPath = info.fileName;
            this.url = info.uri;
        }
    }

    /** Progress of the download of a url (queued elsewhere). */
    public static class Downloader {
        public static DownloadItem download(Context context, String url) {
            return INSTANCE.findByUrl(context, url);
        }
    }

    /** What to download and how (in the manner of android.app.DownloadManager.Request). */
    public static class DownloadRequest {
        public long id = -1;
        public final Uri uri;
        public String mimeType;
        public long totalSize = -1;
        public String destinationDir;
        public String destinationName;
        public String destinationPath;
        public String title;
        public String description;
        public final java.util.LinkedHashMap<String, String> headers = new java.util.LinkedHashMap<String, String>();
        public int notificationVisibility = 1;
        public int downloadListVisibility = 1;
        public int networkType = -1;
        public int allowedNetworkTypes = -1;
        public String notificationExtras;
        public boolean insertAsPaused;
        public String customTag;

        public DownloadRequest(Uri uri) {
            if (uri == null) {
                throw new NullPointerException();
            }
            String scheme = uri.getScheme();
            if (scheme == null || (!scheme.equals("http") && !scheme.equals("https"))) {
                throw new IllegalArgumentException("Can only download HTTP/HTTPS URIs: " + uri);
            }
            this.uri = uri;
        }

        public DownloadRequest setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public DownloadRequest setTotalSize(long totalSize) {
            this.totalSize = totalSize;
            return this;
        }

        /** The file goes to dir/name; the folder is made if needed. */
        public DownloadRequest setDestination(String dir, String name) {
            if (TextUtils.isEmpty(dir)) {
                throw new IllegalArgumentException("no download folder");
            }
            File folder = new File(dir);
            if (!folder.exists() && !folder.mkdirs()) {
                throw new IllegalStateException("Unable to create directory: " + folder.getAbsolutePath());
            }
            if (folder.exists() && !folder.isDirectory()) {
                throw new IllegalStateException(folder.getAbsolutePath() + " already exists and is not a directory");
            }
            this.destinationDir = folder.getAbsolutePath();
            this.destinationName = TextUtils.isEmpty(name) ? "download" : name.replace('/', '_');
            return this;
        }

        /** Picks a file name that is not taken yet: name-1.ext, name-2.ext ... */
        public void prepare() {
            if (destinationDir == null) {
                return;
            }
            File file = new File(destinationDir, destinationName);
            if (file.exists()) {
                String base = destinationName;
                String ext = "";
                int dot = destinationName.lastIndexOf('.');
                if (dot > 0) {
                    base = destinationName.substring(0, dot);
                    ext = destinationName.substring(dot);
                }
                for (int i = 1; file.exists() && i < 1000; i++) {
                    file = new File(destinationDir, base + "-" + i + ext);
                }
            }
            destinationPath = file.getAbsolutePath();
        }

        public DownloadRequest setTitle(String title) {
            this.title = title;
            return this;
        }

        public DownloadRequest setDescription(String description) {
            this.description = description;
            return this;
        }

        public DownloadRequest addHeader(String header, String value) {
            if (header != null) {
                headers.put(header, value == null ? "" : value);
            }
            return this;
        }

        public DownloadRequest setNotificationVisibility(int visibility) {
            this.notificationVisibility = visibility;
            return this;
        }

        public DownloadRequest setDownloadListVisibility(int visibility) {
            this.downloadListVisibility = visibility;
            return this;
        }

        public DownloadRequest setNetworkType(int networkType) {
            this.networkType = networkType;
            return this;
        }

        public DownloadRequest setAllowedNetworkTypes(int types) {
            this.allowedNetworkTypes = types;
            return this;
        }

        public DownloadRequest setNotificationExtras(String extras) {
            this.notificationExtras = extras;
            return this;
        }

        public DownloadRequest setInsertAsPaused(boolean paused) {
            this.insertAsPaused = paused;
            return this;
        }

        public DownloadRequest setCustomTag(String tag) {
            this.customTag = tag;
            return this;
        }

        public String getUrl() {
            return uri.toString();
        }

        public ContentValues toContentValues(String packageName) {
            if (destinationPath == null) {
                prepare();
            }
            DownloadInfo info = new DownloadInfo();
            info.uri = uri.toString();
            info.mimeType = mimeType;
            info.totalBytes = totalSize > 0 ? totalSize : -1;
            info.fileName = destinationPath;
            info.title = TextUtils.isEmpty(title) ? destinationName : title;
            info.description = description;
            info.headers.putAll(headers);
            info.userAgent = headers.get("User-Agent");
            info.referer = headers.get("Referer");
            info.visibility = notificationVisibility;
            info.visibleInList = downloadListVisibility != 0;
            info.networkType = networkType;
            info.allowedNetworkTypes = allowedNetworkTypes;
            info.extra = notificationExtras;
            info.customTag = customTag;
            info.control = insertAsPaused ? CONTROL_PAUSED : CONTROL_RUN;
            info.status = insertAsPaused ? STATUS_PAUSED_BY_APP : STATUS_PENDING;
            info.threadId = -1;
            info.parentId = -1;
            info.lastModified = System.currentTimeMillis();
            ContentValues values = info.toContentValues(packageName);
            values.remove(_ID);
            return values;
        }
    }
}
