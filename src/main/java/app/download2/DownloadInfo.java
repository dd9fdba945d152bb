package app.download2;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lornelio.browser.component.BrowserApplicationContext;
import com.lornelio.browser.download.DownloadNotification;

import java.util.LinkedHashMap;
import java.util.Map;

import static app.download2.DownloadContract.Downloads.*;

/**
 * One row of the download provider: a whole download, or one part of a multi-part download
 * (threadId >= 0, parentId = the whole download's id).
 * threadId of a whole download: -1 new, -2 single stream, -3 split into parts, -4 restart, -5 old single, -6 new.
 */
public class DownloadInfo implements Cloneable {

    public long id;
    public long parentId = -1;
    public int threadId = -1;
    public int control;
    public int status = STATUS_PENDING;
    public int visibility = 1;
    public boolean deleted;
    public String uri;
    public String fileName;
    public String mimeType;
    public String title;
    public String description;
    public String eTag;
    public String extra;
    public String userAgent;
    public String referer;
    public String customTag;
    public Map<String, String> headers = new LinkedHashMap<String, String>();
    public int numFailed;
    public int retryCount;
    public int priority;
    public int allowedNetworkTypes = -1;
    public int networkType = -1;
    public boolean visibleInList = true;
    public long seekBytes;
    public long totalBytes = -1;
    public long currentBytes;
    public long speed;
    public long maxSpeed;
    public long lastModified;
    public long startTime;
    public long endTime;

    @Override
    public DownloadInfo clone() throws CloneNotSupportedException {
        DownloadInfo info = (DownloadInfo) super.clone();
        info.headers = new LinkedHashMap<String, String>(headers);
        return info;
    }

    public Uri getContentUri() {
        return ContentUris.withAppendedId(ALL_DOWNLOADS_URI, id);
    }

    public ContentValues toContentValues(String packageName) {
        ContentValues values = new ContentValues();
        values.put(_ID, id);
        values.put(COLUMN_URI, uri);
        values.put(COLUMN_TITLE, title);
        values.put(COLUMN_DESCRIPTION, description);
        values.put(COLUMN_MIME_TYPE, mimeType);
        values.put(COLUMN_DATA, fileName);
        values.put(COLUMN_STATUS, status);
        values.put(COLUMN_CONTROL, control);
        values.put(COLUMN_VISIBILITY, visibility);
        values.put(COLUMN_DELETED, deleted);
        values.put(COLUMN_TOTAL_BYTES, totalBytes);
        values.put(COLUMN_CURRENT_BYTES, currentBytes);
        values.put(COLUMN_SPEED, speed);
        values.put(COLUMN_LAST_MODIFICATION, lastModified);
        values.put(COLUMN_FAILED_CONNECTIONS, numFailed);
        values.put(COLUMN_ETAG, eTag);
        values.put(COLUMN_THREAD_ID, threadId);
        values.put(COLUMN_PARENT_ID, parentId);
        values.put(COLUMN_SEEK_BYTES, seekBytes);
        values.put(COLUMN_PRIORITY, priority);
        values.put(COLUMN_RETRY_COUNT, retryCount);
        values.put(COLUMN_NOTIFICATION_EXTRAS, extra);
        values.put(COLUMN_HEADERS, encodeHeaders(headers));
        values.put(COLUMN_USER_AGENT, userAgent);
        values.put(COLUMN_REFERER, referer);
        values.put(COLUMN_IS_VISIBLE_IN_DOWNLOADS_UI, visibleInList);
        values.put(COLUMN_ALLOWED_NETWORK_TYPES, allowedNetworkTypes);
        values.put(COLUMN_NETWORK_TYPE, networkType);
        values.put(COLUMN_CUSTOM_TAG, customTag);
        values.put(COLUMN_NOTIFICATION_PACKAGE, packageName);
        values.put(COLUMN_START_TIME, startTime);
        return values;
    }

    public static String encodeHeaders(Map<String, String> headers) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (e.getValue() == null) {
                continue;
            }
            sb.append(e.getKey()).append(": ").append(e.getValue().replace('\n', ' ')).append('\n');
        }
        return sb.toString();
    }

    public static Map<String, String> decodeHeaders(String text) {
        Map<String, String> headers = new LinkedHashMap<String, String>();
        if (text == null) {
            return headers;
        }
        for (String line : text.split("\n")) {
            int index = line.indexOf(": ");
            if (index > 0) {
                headers.put(line.substring(0, index), line.substring(index + 2));
            }
        }
        return headers;
    }

    /** Called after the row was read again from the provider. */
    public void onUpdated() {
        DownloadInfo cached = ResourceManager.getInstance().findById(id);
        if (cached != null && cached != this) {
            cached.status = status;
            cached.currentBytes = currentBytes;
            cached.totalBytes = totalBytes;
            cached.speed = speed;
        }
    }

    /** The whole download (this row or its parent) has completed. */
    public void markComplete() {
        Context context = BrowserApplicationContext.appContext;
        if (context != null) {
            try {
                DownloadNotification.getInstance(context).showCompleteNotification(context, this);
            } catch (RuntimeException e) {
                BrowserLogger.log("DownloadInfo", "#markComplete : " + e);
            }
        }
    }

    /** The whole download (this row or its parent) has failed. */
    public void markError() {
        Context context = BrowserApplicationContext.appContext;
        if (context != null) {
            try {
                DownloadNotification.getInstance(context).showErrorNotification(context, this);
            } catch (RuntimeException e) {
                BrowserLogger.log("DownloadInfo", "#markError : " + e);
            }
        }
    }

    /** id of the whole download this row belongs to */
    public long getDownloadId() {
        return threadId >= 0 && parentId > 0 ? parentId : id;
    }

    @Override
    public String toString() {
        return "DownloadInfo{id=" + id + ", parent=" + parentId + ", thread=" + threadId + ", status=" + status
                + ", control=" + control + ", bytes=" + currentBytes + "/" + totalBytes + ", seek=" + seekBytes
                + ", file=" + fileName + "}";
    }

    /** Reads rows of the provider into DownloadInfo objects. */
    public static class DownloadInfoReader {
        public final ContentResolver resolver;
        public final Cursor cursor;

        public DownloadInfoReader(ContentResolver resolver, Cursor cursor) {
            this.resolver = resolver;
            this.cursor = cursor;
        }

        public DownloadInfo read(Context context, ResourceCache cache) {
            DownloadInfo info = new DownloadInfo();
            fillFrom(info);
            if (cache != null) {
                cache.put(info);
            }
            return info;
        }

        public void fillFrom(DownloadInfo info) {
            info.id = getLong(_ID, info.id);
            info.uri = getString(COLUMN_URI, info.uri);
            info.title = getString(COLUMN_TITLE, info.title);
            info.description = getString(COLUMN_DESCRIPTION, info.description);
            info.mimeType = getString(COLUMN_MIME_TYPE, info.mimeType);
            info.fileName = getString(COLUMN_DATA, info.fileName);
            info.status = (int) getLong(COLUMN_STATUS, info.status);
            info.control = (int) getLong(COLUMN_CONTROL, info.control);
            info.visibility = (int) getLong(COLUMN_VISIBILITY, info.visibility);
            info.deleted = getLong(COLUMN_DELETED, info.deleted ? 1 : 0) == 1;
            info.totalBytes = getLong(COLUMN_TOTAL_BYTES, info.totalBytes);
            info.currentBytes = getLong(COLUMN_CURRENT_BYTES, info.currentBytes);
            info.speed = getLong(COLUMN_SPEED, info.speed);
            info.lastModified = getLong(COLUMN_LAST_MODIFICATION, info.lastModified);
            info.numFailed = (int) getLong(COLUMN_FAILED_CONNECTIONS, info.numFailed);
            info.eTag = getString(COLUMN_ETAG, info.eTag);
            info.threadId = (int) getLong(COLUMN_THREAD_ID, info.threadId);
            info.parentId = getLong(COLUMN_PARENT_ID, info.parentId);
            info.seekBytes = getLong(COLUMN_SEEK_BYTES, info.seekBytes);
            info.priority = (int) getLong(COLUMN_PRIORITY, info.priority);
            info.retryCount = (int) getLong(COLUMN_RETRY_COUNT, info.retryCount);
            info.extra = getString(COLUMN_NOTIFICATION_EXTRAS, info.extra);
            info.headers = decodeHeaders(getString(COLUMN_HEADERS, null));
            info.userAgent = getString(COLUMN_USER_AGENT, info.userAgent);
            info.referer = getString(COLUMN_REFERER, info.referer);
            info.visibleInList = getLong(COLUMN_IS_VISIBLE_IN_DOWNLOADS_UI, info.visibleInList ? 1 : 0) != 0;
            info.allowedNetworkTypes = (int) getLong(COLUMN_ALLOWED_NETWORK_TYPES, info.allowedNetworkTypes);
            info.networkType = (int) getLong(COLUMN_NETWORK_TYPE, info.networkType);
            info.customTag = getString(COLUMN_CUSTOM_TAG, info.customTag);
            info.startTime = getLong(COLUMN_START_TIME, info.startTime);
        }

        private String getString(String column, String def) {
            int index = cursor.getColumnIndex(column);
            return index < 0 ? def : cursor.getString(index);
        }

        private long getLong(String column, long def) {
            int index = cursor.getColumnIndex(column);
            return index < 0 || cursor.isNull(index) ? def : cursor.getLong(index);
        }
    }
}
