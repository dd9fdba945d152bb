package com.hs.feed.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.events.AppGlobals;

/**
 * 信息流本地数据库：新闻记录表和上报记录表
 */
public class FeedDbHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "feed_news.db";
    public static final int DB_VERSION = 1;
    public static final String TABLE_NEWS_RECORD = "news_record";
    public static final String TABLE_NEWS_REPORT = "news_report";
    public static final String TABLE_AD_REPORT = "ad_report";

    private static FeedDbHelper instance;

    public static synchronized FeedDbHelper get() {
        if (instance == null) {
            instance = new FeedDbHelper(AppGlobals.getAppContext());
        }
        return instance;
    }

    private FeedDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NEWS_RECORD + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " category TEXT, record_index INTEGER, record_data TEXT, time INTEGER)");
        for (String table : new String[]{TABLE_NEWS_REPORT, TABLE_AD_REPORT}) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " req_id TEXT, item_id TEXT, channel_code TEXT, bid TEXT, ad_id TEXT, app_id TEXT,"
                    + " app_key TEXT, valid INTEGER, not_valid INTEGER, click INTEGER, show_callback INTEGER)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NEWS_RECORD);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NEWS_REPORT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_AD_REPORT);
        onCreate(db);
    }
}
