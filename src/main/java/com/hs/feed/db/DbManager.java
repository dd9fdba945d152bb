package com.hs.feed.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hs.feed.model.entity.NewsRecordEntry;
import com.hs.feed.utils.SLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻记录的增删查（按序号升序）
 */
public class DbManager {
    public static final String TAG = "DbManager";

    public static class Holder {
        public static final DbManager instance = new DbManager();
    }

    private SQLiteDatabase db() {
        return FeedDbHelper.get().getWritableDatabase();
    }

    public synchronized void insert(NewsRecordEntry entry) {
        try {
            ContentValues values = new ContentValues();
            values.put("category", entry.category);
            values.put("record_index", entry.index);
            values.put("record_data", entry.recordData);
            values.put("time", entry.time);
            entry.id = db().insert(FeedDbHelper.TABLE_NEWS_RECORD, null, values);
        } catch (Exception e) {
            SLog.e(TAG, "insert", e);
        }
    }

    public synchronized List<NewsRecordEntry> queryAll(String category) {
        return select("category=?", new String[]{category});
    }

    public synchronized List<NewsRecordEntry> query(String category, int index) {
        return select("category=? AND record_index=?", new String[]{category, String.valueOf(index)});
    }

    /** 只保留最后一条 */
    public synchronized void deleteAllBeyond(String category, int index) {
        try {
            db().delete(FeedDbHelper.TABLE_NEWS_RECORD, "category=? AND record_index<>?",
                    new String[]{category, String.valueOf(index)});
        } catch (Exception e) {
            SLog.e(TAG, "deleteAllBeyond", e);
        }
    }

    public synchronized void deleteAll(String category) {
        try {
            db().delete(FeedDbHelper.TABLE_NEWS_RECORD, "category=?", new String[]{category});
        } catch (Exception e) {
            SLog.e(TAG, "deleteAll", e);
        }
    }

    private List<NewsRecordEntry> select(String where, String[] args) {
        List<NewsRecordEntry> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db().query(FeedDbHelper.TABLE_NEWS_RECORD, null, where, args, null, null, "record_index ASC");
            while (cursor.moveToNext()) {
                NewsRecordEntry entry = new NewsRecordEntry(cursor.getString(cursor.getColumnIndex("category")),
                        cursor.getInt(cursor.getColumnIndex("record_index")),
                        cursor.getString(cursor.getColumnIndex("record_data")),
                        cursor.getLong(cursor.getColumnIndex("time")));
                entry.id = cursor.getLong(cursor.getColumnIndex("_id"));
                list.add(entry);
            }
        } catch (Exception e) {
            SLog.e(TAG, "select", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
