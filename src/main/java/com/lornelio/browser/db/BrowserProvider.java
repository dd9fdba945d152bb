package com.lornelio.browser.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.HashMap;

import app.async.SqlUtils;
import app.bookmarks.BrowserContract;

/**
 * The browser's own data (authority {@link BrowserContract#authority}): bookmarks and folders, history, input
 * history, searches, page zoom, favicons and the "frequent visit" tiles. The path of the uri names the table;
 * "bookmarks/#" and "history/#" address one row; the query parameter "limit" limits a query.
 */
public class BrowserProvider extends ContentProvider {

    public static final String DATABASE_NAME = "browser2.db";
    public static final int DATABASE_VERSION = 1;
    public static final String BOOKMARKS_JOIN_IMAGES = "bookmarks LEFT OUTER JOIN images ON bookmarks.url = images.url_key";

    /** the open database of the provider (used for raw SQL by BookmarkManager) */
    public static SQLiteOpenHelper dbHelper;
    /** column names of a bookmarks query over {@link #BOOKMARKS_JOIN_IMAGES} */
    public static final HashMap<String, String> projectionMap = new HashMap<>();

    private static final int BOOKMARKS = 1;
    private static final int BOOKMARKS_ID = 2;
    private static final int HISTORY = 3;
    private static final int HISTORY_ID = 4;
    private static final int TABLE = 5;
    private static final int VIEW = 6;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    private static final String[] TABLES = {"user_input_history", "url_info", "scale", "settings", "images",
            "searches", "frequent_visit", "frequent_visit_two"};
    private static final String[] VIEWS = {"fullhistory", "combined", "frequent", "popular"};

    static {
        String authority = BrowserContract.authority;
        MATCHER.addURI(authority, "bookmarks", BOOKMARKS);
        MATCHER.addURI(authority, "bookmarks/#", BOOKMARKS_ID);
        MATCHER.addURI(authority, "history", HISTORY);
        MATCHER.addURI(authority, "history/#", HISTORY_ID);
        for (String table : TABLES) {
            MATCHER.addURI(authority, table, TABLE);
        }
        for (String view : VIEWS) {
            MATCHER.addURI(authority, view, VIEW);
        }
        String[] bookmarkColumns = {"_id", "title", "url", "folder", "parent", "created", "pos", "last_modify_time",
                "privacy"};
        for (String column : bookmarkColumns) {
            projectionMap.put(column, "bookmarks." + column + " AS " + column);
        }
        projectionMap.put("favicon", "COALESCE(bookmarks.favicon, images.favicon) AS favicon");
        projectionMap.put("thumbnail", "images.thumbnail AS thumbnail");
        projectionMap.put("touch_icon", "images.touch_icon AS touch_icon");
        projectionMap.put("logo", "images.logo AS logo");
    }

    public static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT,"
                    + " folder INTEGER NOT NULL DEFAULT 0, parent INTEGER DEFAULT 0, created INTEGER,"
                    + " favicon BLOB, pos INTEGER DEFAULT 0, last_modify_time INTEGER, privacy INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT NOT NULL,"
                    + " visits INTEGER NOT NULL DEFAULT 0, created INTEGER, favicon BLOB, logo BLOB, thumbnail BLOB,"
                    + " touch_icon BLOB, type INTEGER DEFAULT 0, title_is_url INTEGER DEFAULT 0, news_item_id TEXT,"
                    + " news_req_id TEXT, news_channel TEXT)");
            db.execSQL("CREATE TABLE images (url_key TEXT UNIQUE ON CONFLICT REPLACE, favicon BLOB, thumbnail BLOB,"
                    + " touch_icon BLOB, logo BLOB)");
            db.execSQL("CREATE TABLE user_input_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, title TEXT,"
                    + " created INTEGER, type INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE url_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, root_domain TEXT, url TEXT,"
                    + " title TEXT, logourl TEXT, logomd5 TEXT, created_time INTEGER, local_path TEXT, created INTEGER)");
            db.execSQL("CREATE TABLE scale (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT UNIQUE ON CONFLICT REPLACE,"
                    + " scale REAL)");
            db.execSQL("CREATE TABLE settings (key TEXT PRIMARY KEY ON CONFLICT REPLACE, value TEXT)");
            db.execSQL("CREATE TABLE searches (_id INTEGER PRIMARY KEY AUTOINCREMENT, search TEXT, date INTEGER)");
            String frequentColumns = " (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, title TEXT, created INTEGER,"
                    + " logo TEXT, visits INTEGER DEFAULT 0, type INTEGER DEFAULT 0, pined_position INTEGER DEFAULT -1,"
                    + " title_is_url INTEGER DEFAULT 0, a_module TEXT, a_code TEXT, as_url TEXT, bg_color TEXT,"
                    + " title_color TEXT, is_show INTEGER DEFAULT 1, position INTEGER DEFAULT 0, plug TEXT,"
                    + " item_type INTEGER DEFAULT 0, parent_create_time INTEGER, favicon BLOB, thumbnail BLOB,"
                    + " touch_icon BLOB, news_item_id TEXT, news_req_id TEXT, news_channel TEXT)";
            db.execSQL("CREATE TABLE frequent_visit" + frequentColumns);
            db.execSQL("CREATE TABLE frequent_visit_two" + frequentColumns);
            db.execSQL("CREATE VIEW fullhistory AS SELECT * FROM history");
            db.execSQL("CREATE VIEW popular AS SELECT * FROM history WHERE visits > 0");
            db.execSQL("CREATE VIEW combined AS SELECT history.*, (SELECT COUNT(*) FROM bookmarks b"
                    + " WHERE b.url = history.url AND b.folder = 0) > 0 AS bookmark FROM history");
            db.execSQL("CREATE VIEW frequent AS SELECT _id, title, url, created, visits AS weight, logo AS img"
                    + " FROM history WHERE visits > 0 ORDER BY visits DESC");
            db.execSQL("CREATE INDEX bookmarks_parent ON bookmarks (parent)");
            db.execSQL("CREATE INDEX history_url ON history (url)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    private static String tableOf(Uri uri, int match) {
        switch (match) {
            case BOOKMARKS:
            case BOOKMARKS_ID:
                return "bookmarks";
            case HISTORY:
            case HISTORY_ID:
                return "history";
            case TABLE:
            case VIEW:
                return uri.getPathSegments().get(0);
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    private static String withId(Uri uri, int match, String selection) {
        if (match != BOOKMARKS_ID && match != HISTORY_ID) {
            return selection;
        }
        return SqlUtils.combineWhere("_id=" + ContentUris.parseId(uri), selection);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = MATCHER.match(uri);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String where = withId(uri, match, selection);
        if (match == BOOKMARKS || match == BOOKMARKS_ID) {
            qb.setTables(BOOKMARKS_JOIN_IMAGES);
            qb.setProjectionMap(projectionMap);
        } else {
            qb.setTables(tableOf(uri, match));
        }
        String limit = uri.getQueryParameter(BrowserContract.limitParam);
        Cursor cursor = qb.query(dbHelper.getReadableDatabase(), projection, where, selectionArgs, null, null,
                sortOrder, limit);
        if (cursor != null && getContext() != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        int match = MATCHER.match(uri);
        String table = tableOf(uri, match);
        boolean item = match == BOOKMARKS_ID || match == HISTORY_ID;
        return (item ? "vnd.android.cursor.item/" : "vnd.android.cursor.dir/") + BrowserContract.authority + "." + table;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = MATCHER.match(uri);
        if (match == VIEW) {
            throw new UnsupportedOperationException("read-only uri " + uri);
        }
        String table = tableOf(uri, match);
        ContentValues row = values == null ? new ContentValues() : new ContentValues(values);
        if (("bookmarks".equals(table) || "history".equals(table) || "user_input_history".equals(table))
                && !row.containsKey("created")) {
            row.put("created", System.currentTimeMillis());
        }
        long id = dbHelper.getWritableDatabase().insert(table, null, row);
        if (id < 0) {
            return null;
        }
        notifyChange(uri);
        return ContentUris.withAppendedId(Uri.withAppendedPath(BrowserContract.contentUri, table), id);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String table = tableOf(uri, MATCHER.match(uri));
        int count = 0;
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                if (db.insert(table, null, value) >= 0) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        if (match == VIEW) {
            throw new UnsupportedOperationException("read-only uri " + uri);
        }
        int count = dbHelper.getWritableDatabase().delete(tableOf(uri, match), withId(uri, match, selection),
                selectionArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        if (match == VIEW) {
            throw new UnsupportedOperationException("read-only uri " + uri);
        }
        int count = dbHelper.getWritableDatabase().update(tableOf(uri, match), values,
                withId(uri, match, selection), selectionArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    private void notifyChange(Uri uri) {
        if (getContext() != null) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }
}
