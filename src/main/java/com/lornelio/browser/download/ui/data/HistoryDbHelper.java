package com.lornelio.browser.download.ui.data;

import android.content.Context;
import android.database.Cursor;

import com.lornelio.browser.component.BrowserApplicationContext;

import app.download2.DownloadContract;

import static app.download2.DownloadContract.Downloads.*;

/**
 * The cursor of the download list: whole downloads of the provider (no parts), with the android.app.DownloadManager
 * status codes (1 pending, 2 running, 4 paused, 8 done, 16 failed).
 */
public class HistoryDbHelper {

    public static class HistoryDao {
        public static final String[] PROJECTION = {
                _ID,
                "1 AS valid",
                LIST_STATUS_SQL + " AS list_status",
                LIST_REASON_SQL + " AS reason",
                "0 AS progress",
                "CASE WHEN " + COLUMN_DATA + " IS NULL THEN NULL ELSE 'file://' || " + COLUMN_DATA + " END AS local_uri",
                COLUMN_TITLE,
                COLUMN_DATA,
                COLUMN_URI,
                COLUMN_MIME_TYPE,
                COLUMN_REFERER,
                COLUMN_TOTAL_BYTES,
                COLUMN_CURRENT_BYTES,
                COLUMN_SPEED,
                COLUMN_LAST_MODIFICATION,
                COLUMN_ETAG,
        };

        public static int idColumn = 0;
        public static int validColumn = 1;
        public static int statusColumn = 2;
        public static int progressColumn = 4;
        public static int uriColumn = 5;
        public static int fileNameColumn = 6;
        public static int localPathColumn = 7;
        public static int urlColumn = 8;
        public static int mimeTypeColumn = 9;
        public static int refererColumn = 10;
        public static int totalBytesColumn = 11;

        /** columns read by the list rows */
        public static class Columns {
            /** pause reason (3 = queued for wifi) */
            public static int statusColumn = 3;
            public static int downloadedColumn = 12;
            /** speed in bytes per millisecond */
            public static int dateColumn = 13;
            public static int lastModifiedColumn = 14;
            public static int eTagColumn = 15;
        }

        public static Cursor queryAll() {
            Context context = BrowserApplicationContext.appContext;
            return context.getContentResolver().query(ALL_DOWNLOADS_URI, PROJECTION,
                    COLUMN_PARENT_ID + " <= 0 AND " + COLUMN_DELETED + " = 0 AND "
                            + COLUMN_IS_VISIBLE_IN_DOWNLOADS_UI + " != 0", null,
                    _ID + " DESC");
        }

        /** Takes the column indexes from the cursor. */
        public static void attachCursor(Cursor cursor) {
            idColumn = cursor.getColumnIndexOrThrow(_ID);
            validColumn = cursor.getColumnIndex("valid");
            statusColumn = cursor.getColumnIndexOrThrow("list_status");
            progressColumn = cursor.getColumnIndexOrThrow("progress");
            uriColumn = cursor.getColumnIndexOrThrow("local_uri");
            fileNameColumn = cursor.getColumnIndexOrThrow(COLUMN_TITLE);
            localPathColumn = cursor.getColumnIndexOrThrow(COLUMN_DATA);
            urlColumn = cursor.getColumnIndexOrThrow(COLUMN_URI);
            mimeTypeColumn = cursor.getColumnIndexOrThrow(COLUMN_MIME_TYPE);
            refererColumn = cursor.getColumnIndexOrThrow(COLUMN_REFERER);
            totalBytesColumn = cursor.getColumnIndexOrThrow(COLUMN_TOTAL_BYTES);
            Columns.statusColumn = cursor.getColumnIndexOrThrow("reason");
            Columns.downloadedColumn = cursor.getColumnIndexOrThrow(COLUMN_CURRENT_BYTES);
            Columns.dateColumn = cursor.getColumnIndexOrThrow(COLUMN_SPEED);
            Columns.lastModifiedColumn = cursor.getColumnIndexOrThrow(COLUMN_LAST_MODIFICATION);
            Columns.eTagColumn = cursor.getColumnIndexOrThrow(COLUMN_ETAG);
        }

        /** The record of the cursor's current row. */
        public static DownloadRecord fromCursor(Cursor cursor) {
            DownloadRecord record = new DownloadRecord();
            record.id = cursor.getLong(idColumn);
            record.status = cursor.getInt(statusColumn);
            record.position = cursor.getPosition();
            record.title = cursor.getString(fileNameColumn);
            record.fileName = cursor.getString(localPathColumn);
            record.totalSize = cursor.getLong(totalBytesColumn);
            record.downloadedSize = cursor.getLong(Columns.downloadedColumn);
            record.lastModified = cursor.getLong(Columns.lastModifiedColumn);
            if (record.title == null) {
                record.title = record.fileName == null ? cursor.getString(urlColumn)
                        : new java.io.File(record.fileName).getName();
            }
            // a download of unknown size cannot go on from where it stopped
            record.resumeSupport = record.totalSize > 0 ? 1 : 0;
            return record;
        }
    }
}
