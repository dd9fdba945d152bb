package app.download2;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.ArrayList;

import app.async.SqlUtils;

import static app.download2.DownloadContract.Downloads.*;

/**
 * Content provider "com.lornelio.browser.provider.download": the table of downloads and of their parts.
 */
public class DownloadProvider extends ContentProvider {

    private static final int MY_DOWNLOADS = 1;
    private static final int MY_DOWNLOADS_ID = 2;
    private static final int ALL_DOWNLOADS = 3;
    private static final int ALL_DOWNLOADS_ID = 4;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(DownloadContract.AUTHORITY, "my_downloads", MY_DOWNLOADS);
        MATCHER.addURI(DownloadContract.AUTHORITY, "my_downloads/#", MY_DOWNLOADS_ID);
        MATCHER.addURI(DownloadContract.AUTHORITY, "all_downloads", ALL_DOWNLOADS);
        MATCHER.addURI(DownloadContract.AUTHORITY, "all_downloads/#", ALL_DOWNLOADS_ID);
    }

    private DatabaseHelper helper;

    static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, "browser_downloads.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + COLUMN_URI + " TEXT,"
                    + COLUMN_TITLE + " TEXT,"
                    + COLUMN_DESCRIPTION + " TEXT,"
                    + COLUMN_MIME_TYPE + " TEXT,"
                    + COLUMN_DATA + " TEXT,"
                    + COLUMN_STATUS + " INTEGER DEFAULT 190,"
                    + COLUMN_CONTROL + " INTEGER DEFAULT 0,"
                    + COLUMN_VISIBILITY + " INTEGER DEFAULT 1,"
                    + COLUMN_DELETED + " BOOLEAN NOT NULL DEFAULT 0,"
                    + COLUMN_TOTAL_BYTES + " INTEGER DEFAULT -1,"
                    + COLUMN_CURRENT_BYTES + " INTEGER DEFAULT 0,"
                    + COLUMN_SPEED + " INTEGER DEFAULT 0,"
                    + COLUMN_LAST_MODIFICATION + " INTEGER,"
                    + COLUMN_FAILED_CONNECTIONS + " INTEGER DEFAULT 0,"
                    + COLUMN_ETAG + " TEXT,"
                    + COLUMN_THREAD_ID + " INTEGER DEFAULT -1,"
                    + COLUMN_PARENT_ID + " INTEGER DEFAULT -1,"
                    + COLUMN_SEEK_BYTES + " INTEGER DEFAULT 0,"
                    + COLUMN_PRIORITY + " INTEGER DEFAULT 0,"
                    + COLUMN_RETRY_COUNT + " INTEGER DEFAULT 0,"
                    + COLUMN_NOTIFICATION_EXTRAS + " TEXT,"
                    + COLUMN_HEADERS + " TEXT,"
                    + COLUMN_USER_AGENT + " TEXT,"
                    + COLUMN_REFERER + " TEXT,"
                    + COLUMN_IS_VISIBLE_IN_DOWNLOADS_UI + " BOOLEAN NOT NULL DEFAULT 1,"
                    + COLUMN_ALLOWED_NETWORK_TYPES + " INTEGER DEFAULT -1,"
                    + COLUMN_NETWORK_TYPE + " INTEGER DEFAULT -1,"
                    + COLUMN_CUSTOM_TAG + " TEXT,"
                    + COLUMN_NOTIFICATION_PACKAGE + " TEXT,"
                    + COLUMN_START_TIME + " INTEGER DEFAULT 0);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        return true;
    }

    private static String whereWithId(Uri uri, String selection) {
        int match = MATCHER.match(uri);
        if (match == MY_DOWNLOADS_ID || match == ALL_DOWNLOADS_ID) {
            return SqlUtils.combineWhere(selection, _ID + " = " + ContentUris.parseId(uri));
        }
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return selection;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(TABLE);
        Cursor cursor = builder.query(helper.getReadableDatabase(), projection, whereWithId(uri, selection),
                selectionArgs, null, null, sortOrder);
        if (cursor != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), ALL_DOWNLOADS_URI);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        int match = MATCHER.match(uri);
        if (match == MY_DOWNLOADS || match == ALL_DOWNLOADS) {
            return "vnd.android.cursor.dir/download";
        }
        return "vnd.android.cursor.item/download";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = MATCHER.match(uri);
        if (match != MY_DOWNLOADS && match != ALL_DOWNLOADS) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        ContentValues copy = new ContentValues(values);
        if (!copy.containsKey(COLUMN_LAST_MODIFICATION)) {
            copy.put(COLUMN_LAST_MODIFICATION, System.currentTimeMillis());
        }
        long id = helper.getWritableDatabase().insert(TABLE, null, copy);
        if (id < 0) {
            return null;
        }
        notifyChange();
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(TABLE, whereWithId(uri, selection), selectionArgs);
        if (count > 0) {
            notifyChange();
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(TABLE, values, whereWithId(uri, selection), selectionArgs);
        if (count > 0) {
            notifyChange();
        }
        return count;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    private void notifyChange() {
        getContext().getContentResolver().notifyChange(ALL_DOWNLOADS_URI, null);
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
    }
}
