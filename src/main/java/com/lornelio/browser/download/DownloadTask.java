package com.lornelio.browser.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.download2.BrowserLogger;
import app.download2.DownloadContract;
import app.download2.DownloadHeaderProvider;
import app.download2.DownloadInfo;
import app.download2.DownloadListener2;
import app.download2.MultiDownloadTask;

import static app.download2.DownloadContract.Downloads.*;

/**
 * Runs one row of the download provider over HTTP: the whole file, or (threadId >= 0) the byte range of one
 * part, written at its place in the target file. Progress, speed and status go back into the row; a row that
 * was paused or removed stops the worker.
 */
public abstract class DownloadTask implements Runnable {

    public static final String TAG = "DownloadTask";
    public static final int BUFFER_SIZE = 8 * 1024;
    public static final int MAX_REDIRECTS = 5;
    public static final long PROGRESS_INTERVAL_MS = 500;

    /** final status of this task's run (set by MultiDownloadTask) */
    public volatile int resultStatus;

    /** ids that a worker holds, with the number of holders */
    public static final Map<Long, Integer> RUNNING = new ConcurrentHashMap<Long, Integer>();

    public DownloadInfo mInfo;
    public Context mContext;
    public DownloadListener2 listener;
    public DownloadHeaderProvider headerProvider;

    public DownloadTask(DownloadInfo info, Context context, DownloadListener2 listener,
                        DownloadHeaderProvider headerProvider) {
        this.mInfo = info;
        this.mContext = context;
        this.listener = listener;
        this.headerProvider = headerProvider != null || context == null ? headerProvider
                : DownloadHeaderProvider.getInstance(context);
        if (info != null) {
            claim(info.id);
        }
    }

    public static synchronized void claim(long id) {
        Integer count = RUNNING.get(id);
        RUNNING.put(id, count == null ? 1 : count + 1);
    }

    public static synchronized void release(long id) {
        Integer count = RUNNING.get(id);
        if (count == null || count <= 1) {
            RUNNING.remove(id);
        } else {
            RUNNING.put(id, count - 1);
        }
    }

    public static boolean isRunning(long id) {
        return RUNNING.containsKey(id);
    }

    /** State of one attempt. */
    public static class RequestState {
        public String url;
        public int threadId;
        public String fileName;
        public String mimeType;
        public long totalBytes;
        public long currentBytes;
        public long seekBytes;
        public String eTag;
        public boolean rangeSupported;
        public int redirectCount;

        public RequestState(DownloadInfo info) {
            this.url = info.uri;
            this.threadId = info.threadId;
            this.fileName = info.fileName;
            this.mimeType = info.mimeType;
            this.totalBytes = info.totalBytes;
            this.currentBytes = info.currentBytes;
            this.seekBytes = info.seekBytes;
            this.eTag = info.eTag;
        }
    }

    /** Headers of the response that matter. */
    public static class ResponseInfo {
        public String contentDisposition;
        public String contentLocation;
        public String headerETag;
        public String transferEncoding;
        public String acceptRanges;
        public String contentRange;
        public long contentLength = -1;
        public int responseCode;
    }

    /** The attempt is to be made again (the row was put back to pending). */
    public static class RetryDownload extends Exception {
        public RetryDownload(String message) {
            super(message);
        }
    }

    public static boolean isDownloadCompleted(DownloadInfo info) {
        return info != null && (info.status == STATUS_SUCCESS
                || (info.totalBytes > 0 && info.currentBytes >= info.totalBytes));
    }

    public static boolean isStateCompleted(RequestState state) {
        return state != null && state.totalBytes > 0 && state.currentBytes >= state.totalBytes;
    }

    @Override
    public void run() {
        try {
            executeDownload();
        } finally {
            if (mInfo != null) {
                release(mInfo.id);
            }
        }
    }

    public void addRequestHeaders(RequestState state, HttpURLConnection conn, boolean resuming) {
        conn.setInstanceFollowRedirects(false);
        conn.setRequestProperty("Accept-Encoding", "identity");
        if (headerProvider != null) {
            headerProvider.applyHeaders(mInfo, conn);
        }
        if (resuming) {
            if (!TextUtils.isEmpty(state.eTag) && !state.eTag.startsWith("W/")) {
                conn.setRequestProperty("If-Match", state.eTag);
            }
            long start = state.seekBytes + state.currentBytes;
            if (state.threadId >= 0) {
                long end = state.seekBytes + state.totalBytes - 1;
                conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
            } else {
                conn.setRequestProperty("Range", "bytes=" + start + "-");
            }
        } else if (state.threadId < 0) {
            // asks whether ranges are served
            conn.setRequestProperty("Range", "bytes=0-");
        }
    }

    public int sendRequest(RequestState state, HttpURLConnection conn) throws StopRequestException {
        try {
            return conn.getResponseCode();
        } catch (IOException e) {
            throw new StopRequestException(STATUS_HTTP_DATA_ERROR, "while trying to execute request: " + e, e);
        }
    }

    public void handleExceptionalStatus(RequestState state, HttpURLConnection conn, boolean resuming, int code)
            throws StopRequestException, RetryDownload {
        if (code == 200 || code == 206) {
            if (code == 200 && resuming && state.threadId >= 0) {
                throw new StopRequestException(STATUS_CANNOT_RESUME, "server ignored the range of a part");
            }
            return;
        }
        if (code == 301 || code == 302 || code == 303 || code == 307 || code == 308) {
            String location = conn.getHeaderField("Location");
            if (TextUtils.isEmpty(location)) {
                throw new StopRequestException(STATUS_UNHANDLED_REDIRECT, "redirect without location");
            }
            if (++state.redirectCount > MAX_REDIRECTS) {
                throw new StopRequestException(STATUS_TOO_MANY_REDIRECTS, "too many redirects");
            }
            try {
                URL target = new URL(new URL(state.url), location);
                String protocol = target.getProtocol();
                if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol)) {
                    throw new StopRequestException(STATUS_UNHANDLED_REDIRECT, "bad redirect " + location);
                }
                state.url = target.toString();
            } catch (IOException e) {
                throw new StopRequestException(STATUS_UNHANDLED_REDIRECT, "bad redirect " + location);
            }
            ContentValues values = new ContentValues();
            values.put(COLUMN_URI, state.url);
            updateRow(values);
            mInfo.uri = state.url;
            throw new RetryDownload("redirect to " + state.url);
        }
        if (code == 416) {
            throw new StopRequestException(STATUS_CANNOT_RESUME, "requested range not satisfiable");
        }
        if (code == 412) {
            throw new StopRequestException(STATUS_CANNOT_RESUME, "file changed on the server");
        }
        if (code == 503 || code == 500) {
            throw new StopRequestException(STATUS_WAITING_TO_RETRY, "server busy: " + code);
        }
        if (code >= 400 && code < 600) {
            throw new StopRequestException(code, "http error " + code);
        }
        throw new StopRequestException(STATUS_UNHANDLED_HTTP_CODE, "unhandled http code " + code);
    }

    /** status used when a download can't go on from where it stopped */
    public static final int STATUS_CANNOT_RESUME = 489;

    public void processResponseHeaders(RequestState state, ResponseInfo info, HttpURLConnection conn)
            throws StopRequestException {
        info.responseCode = safeCode(conn);
        info.contentDisposition = conn.getHeaderField("Content-Disposition");
        info.contentLocation = conn.getHeaderField("Content-Location");
        info.headerETag = conn.getHeaderField("ETag");
        info.transferEncoding = conn.getHeaderField("Transfer-Encoding");
        info.acceptRanges = conn.getHeaderField("Accept-Ranges");
        info.contentRange = conn.getHeaderField("Content-Range");
        String length = conn.getHeaderField("Content-Length");
        if (length != null && info.transferEncoding == null) {
            try {
                info.contentLength = Long.parseLong(length.trim());
            } catch (NumberFormatException e) {
                info.contentLength = -1;
            }
        }
        if (state.mimeType == null) {
            String type = conn.getContentType();
            if (type != null) {
                int semi = type.indexOf(';');
                state.mimeType = (semi >= 0 ? type.substring(0, semi) : type).trim().toLowerCase();
            }
        }
        if (info.headerETag != null) {
            state.eTag = info.headerETag;
        }
        state.rangeSupported = info.responseCode == 206
                || (info.acceptRanges != null && info.acceptRanges.toLowerCase().contains("bytes"));
        long total = -1;
        if (info.contentRange != null) {
            // bytes a-b/total
            int slash = info.contentRange.lastIndexOf('/');
            if (slash >= 0) {
                try {
                    total = Long.parseLong(info.contentRange.substring(slash + 1).trim());
                } catch (NumberFormatException e) {
                    total = -1;
                }
            }
        }
        if (state.threadId < 0) {
            if (total <= 0 && info.contentLength >= 0) {
                total = info.responseCode == 206 ? state.currentBytes + info.contentLength : info.contentLength;
            }
            if (total > 0) {
                state.totalBytes = total;
            }
        }
        if (TextUtils.isEmpty(state.fileName)) {
            state.fileName = chooseFileName(state, info);
        }
    }

    private static int safeCode(HttpURLConnection conn) {
        try {
            return conn.getResponseCode();
        } catch (IOException e) {
            return -1;
        }
    }

    private String chooseFileName(RequestState state, ResponseInfo info) throws StopRequestException {
        String name = URLUtil.guessFileName(state.url, info.contentDisposition, state.mimeType);
        if (TextUtils.isEmpty(name)) {
            name = "download";
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            throw new StopRequestException(STATUS_FILE_ERROR, "no download folder");
        }
        dir.mkdirs();
        File file = new File(dir, name);
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; file.exists() && i < 1000; i++) {
            file = new File(dir, base + "-" + i + ext);
        }
        return file.getAbsolutePath();
    }

    /** Writes values into this worker's row; false when the row is gone. */
    public boolean updateRow(ContentValues values) {
        try {
            return mContext.getContentResolver().update(mInfo.getContentUri(), values, null, null) > 0;
        } catch (Exception e) {
            BrowserLogger.log(TAG, "#updateRow : " + e);
            return false;
        }
    }

    /** Reads control and deleted flag of the row again; false when it is gone. */
    public boolean refreshControl() {
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(mInfo.getContentUri(),
                    new String[]{COLUMN_CONTROL, COLUMN_DELETED, COLUMN_STATUS}, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return false;
            }
            mInfo.control = cursor.getInt(0);
            mInfo.deleted = cursor.getInt(1) == 1;
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Downloads the row's bytes (whole file or part) into the target file. */
    public void executeDownload() {
        if (mInfo == null || mContext == null) {
            return;
        }
        BrowserLogger.log(TAG, "#executeDownload : " + mInfo);
        if (!refreshControl() || mInfo.deleted || mInfo.control == CONTROL_PAUSED) {
            return;
        }
        if (isDownloadCompleted(mInfo)) {
            finish(STATUS_SUCCESS, null);
            return;
        }
        if (mInfo.startTime == 0) {
            mInfo.startTime = System.currentTimeMillis();
        }
        ContentValues running = new ContentValues();
        running.put(COLUMN_STATUS, STATUS_RUNNING);
        running.put(COLUMN_START_TIME, mInfo.startTime);
        mInfo.status = STATUS_RUNNING;
        if (!updateRow(running)) {
            return;
        }
        if (listener != null) {
            listener.onDownloadStarted(mInfo);
        }
        RequestState state = new RequestState(mInfo);
        int finalStatus;
        String message = null;
        while (true) {
            try {
                finalStatus = transfer(state);
                break;
            } catch (RetryDownload retry) {
                BrowserLogger.log(TAG, "#executeDownload : " + retry.getMessage());
            } catch (StopRequestException e) {
                finalStatus = e.mFinalStatus;
                message = e.getMessage();
                break;
            }
        }
        finish(finalStatus, message);
    }

    /** One request; returns the final status (or -1 when stopped by pause/removal). */
    private int transfer(RequestState state) throws StopRequestException, RetryDownload {
        boolean part = state.threadId >= 0;
        File file = new File(state.fileName == null ? "" : state.fileName);
        if (!part && state.currentBytes > 0 && (!file.exists() || file.length() < state.currentBytes)) {
            // the partial file went away: start again
            state.currentBytes = 0;
            mInfo.currentBytes = 0;
        }
        boolean resuming = part ? state.seekBytes + state.currentBytes > 0 || state.totalBytes > 0
                : state.currentBytes > 0;
        HttpURLConnection conn = null;
        RandomAccessFile out = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) new URL(state.url).openConnection();
            conn.setConnectTimeout(25000);
            conn.setReadTimeout(25000);
            addRequestHeaders(state, conn, resuming);
            int code = sendRequest(state, conn);
            handleExceptionalStatus(state, conn, resuming, code);
            ResponseInfo response = new ResponseInfo();
            processResponseHeaders(state, response, conn);
            if (!part && code == 200 && state.currentBytes > 0) {
                // the server sends the whole file again
                state.currentBytes = 0;
            }
            if (TextUtils.isEmpty(state.fileName)) {
                throw new StopRequestException(STATUS_FILE_ERROR, "no file name");
            }
            file = new File(state.fileName);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new StopRequestException(STATUS_FILE_ERROR, "cannot make " + parent);
            }
            if (!part) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_DATA, state.fileName);
                values.put(COLUMN_MIME_TYPE, state.mimeType);
                values.put(COLUMN_TOTAL_BYTES, state.totalBytes);
                values.put(COLUMN_ETAG, state.eTag);
                values.put(COLUMN_CURRENT_BYTES, state.currentBytes);
                mInfo.fileName = state.fileName;
                mInfo.mimeType = state.mimeType;
                mInfo.totalBytes = state.totalBytes;
                mInfo.eTag = state.eTag;
                if (!updateRow(values)) {
                    return -1;
                }
            }
            out = new RandomAccessFile(file, "rw");
            long position = part ? state.seekBytes + state.currentBytes : state.currentBytes;
            if (!part && state.currentBytes == 0) {
                out.setLength(0);
            }
            out.seek(position);
            in = conn.getInputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            long lastUpdate = System.currentTimeMillis();
            long bytesAtLastUpdate = state.currentBytes;
            while (true) {
                int max = buffer.length;
                if (part) {
                    long left = state.totalBytes - state.currentBytes;
                    if (left <= 0) {
                        break;
                    }
                    max = (int) Math.min(max, left);
                }
                int read;
                try {
                    read = in.read(buffer, 0, max);
                } catch (IOException e) {
                    saveProgress(state, 0);
                    throw new StopRequestException(STATUS_HTTP_DATA_ERROR, "while reading: " + e, e);
                }
                if (read == -1) {
                    break;
                }
                try {
                    out.write(buffer, 0, read);
                } catch (IOException e) {
                    saveProgress(state, 0);
                    throw new StopRequestException(STATUS_FILE_ERROR, "while writing: " + e, e);
                }
                state.currentBytes += read;
                long now = System.currentTimeMillis();
                if (now - lastUpdate >= PROGRESS_INTERVAL_MS) {
                    long speed = (state.currentBytes - bytesAtLastUpdate) / Math.max(1, now - lastUpdate);
                    lastUpdate = now;
                    bytesAtLastUpdate = state.currentBytes;
                    if (!saveProgress(state, speed)) {
                        return -1;
                    }
                    if (!refreshControl() || mInfo.deleted) {
                        return -1;
                    }
                    if (mInfo.control == CONTROL_PAUSED) {
                        saveProgress(state, 0);
                        return -1;
                    }
                }
            }
            saveProgress(state, 0);
            if (part) {
                if (state.currentBytes < state.totalBytes) {
                    throw new StopRequestException(STATUS_HTTP_DATA_ERROR, "part ended early");
                }
            } else if (state.totalBytes > 0 && state.currentBytes < state.totalBytes) {
                throw new StopRequestException(STATUS_HTTP_DATA_ERROR, "closed early: "
                        + state.currentBytes + "/" + state.totalBytes);
            } else if (state.totalBytes <= 0) {
                state.totalBytes = state.currentBytes;
                mInfo.totalBytes = state.totalBytes;
                ContentValues values = new ContentValues();
                values.put(COLUMN_TOTAL_BYTES, state.totalBytes);
                updateRow(values);
            }
            return STATUS_SUCCESS;
        } catch (IOException e) {
            throw new StopRequestException(STATUS_HTTP_DATA_ERROR, "connection: " + e, e);
        } finally {
            closeQuietly(in);
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static long lastStamp;

    /** strictly increasing time, so that the parent row always takes the newest part update */
    public static synchronized long nextStamp() {
        long now = System.currentTimeMillis();
        lastStamp = now > lastStamp ? now : lastStamp + 1;
        return lastStamp;
    }

    private static void updateParent(DownloadInfo part) {
        synchronized (DownloadTask.class) {
            part.lastModified = nextStamp();
            MultiDownloadTask.updatePartToParent(part);
        }
    }

    private boolean saveProgress(RequestState state, long speed) {
        mInfo.currentBytes = state.currentBytes;
        mInfo.speed = speed;
        mInfo.lastModified = nextStamp();
        ContentValues values = new ContentValues();
        values.put(COLUMN_CURRENT_BYTES, state.currentBytes);
        values.put(COLUMN_SPEED, speed);
        values.put(COLUMN_LAST_MODIFICATION, mInfo.lastModified);
        boolean exists = updateRow(values);
        if (exists && mInfo.threadId >= 0) {
            updateParent(mInfo);
        }
        if (exists && listener != null) {
            listener.onDownloadProgress(mInfo);
        }
        return exists;
    }

    private void finish(int status, String message) {
        if (status == -1) {
            return;
        }
        if (message != null) {
            BrowserLogger.log(TAG, "download " + mInfo.id + " stopped with " + status + ": " + message, true);
        }
        ContentValues values = new ContentValues();
        if (status == STATUS_HTTP_DATA_ERROR || status == STATUS_WAITING_TO_RETRY) {
            mInfo.numFailed++;
            values.put(COLUMN_FAILED_CONNECTIONS, mInfo.numFailed);
            if (mInfo.numFailed < 5) {
                status = STATUS_WAITING_TO_RETRY;
            } else if (status == STATUS_WAITING_TO_RETRY) {
                status = STATUS_HTTP_DATA_ERROR;
            }
        }
        mInfo.status = status;
        mInfo.speed = 0;
        mInfo.lastModified = nextStamp();
        values.put(COLUMN_STATUS, status);
        values.put(COLUMN_SPEED, 0);
        values.put(COLUMN_LAST_MODIFICATION, mInfo.lastModified);
        if (!updateRow(values)) {
            return;
        }
        if (mInfo.threadId >= 0) {
            updateParent(mInfo);
        } else if (status == STATUS_SUCCESS) {
            mInfo.markComplete();
        } else if (DownloadContract.Downloads.isErrorStatus(status)) {
            mInfo.markError();
        }
        if (listener != null) {
            listener.onDownloadFinished(mInfo, status);
        }
    }

    /** mime type from the file extension when the server gave none */
    public static String guessMimeType(String fileName) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(fileName);
        return ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
    }
}
