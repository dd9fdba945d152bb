package com.hs.feed.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.hs.feed.model.entity.NewsReport;
import com.hs.feed.utils.SLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻/广告曝光、点击上报记录（isAd 选择广告表或新闻表）
 */
public class NewsReportDb {
    public static final String TAG = "NewsReportDb";

    public static class Holder {
        public static final NewsReportDb instance = new NewsReportDb();
    }

    private SQLiteDatabase db() {
        return FeedDbHelper.get().getWritableDatabase();
    }

    private static String table(boolean isAd) {
        return isAd ? FeedDbHelper.TABLE_AD_REPORT : FeedDbHelper.TABLE_NEWS_REPORT;
    }

    /** 按频道（withChannel 时）+ bid + (广告 id 或新闻 id) 定位一条记录 */
    private static String where(NewsReport report, boolean isAd, boolean withChannel, List<String> args) {
        StringBuilder where = new StringBuilder("1=1");
        if (withChannel) {
            where.append(" AND channel_code=?");
            args.add(report.channelCode == null ? "" : report.channelCode);
        }
        if (!TextUtils.isEmpty(report.bid)) {
            where.append(" AND bid=?");
            args.add(report.bid);
        }
        if (isAd) {
            where.append(" AND ad_id=?");
            args.add(report.adId == null ? "" : report.adId);
        } else {
            where.append(" AND item_id=?");
            args.add(report.itemId == null ? "" : report.itemId);
        }
        return where.toString();
    }

    /**
     * 保存一条记录，已存在时更新
     */
    public synchronized void insertItem(NewsReport report, boolean isAd, boolean withChannel) {
        if (report == null) {
            return;
        }
        try {
            List<String> args = new ArrayList<>();
            String where = where(report, isAd, withChannel, args);
            ContentValues values = new ContentValues();
            values.put("req_id", report.reqId);
            values.put("item_id", report.itemId);
            values.put("channel_code", report.channelCode);
            values.put("bid", report.bid);
            values.put("ad_id", report.adId);
            values.put("app_id", report.appId);
            values.put("app_key", report.appKey);
            values.put("valid", report.isValid ? 1 : 0);
            values.put("not_valid", report.isShow ? 1 : 0);
            values.put("click", report.isClick ? 1 : 0);
            values.put("show_callback", report.isNewsShowCallback ? 1 : 0);
            String[] whereArgs = args.toArray(new String[0]);
            int updated = db().update(table(isAd), values, where, whereArgs);
            if (updated == 0) {
                db().insert(table(isAd), null, values);
            }
        } catch (Exception e) {
            SLog.e(TAG, "insertItem", e);
        }
    }

    public synchronized List<NewsReport> selectItem(NewsReport report, boolean isAd, boolean withChannel) {
        List<String> args = new ArrayList<>();
        String where = where(report, isAd, withChannel, args);
        return select(table(isAd), where, args.toArray(new String[0]));
    }

    /** 频道里还没有有效曝光的新闻 */
    public synchronized List<NewsReport> selectNotReportList(String channelCode) {
        return select(FeedDbHelper.TABLE_NEWS_REPORT, "channel_code=? AND valid=0",
                new String[]{channelCode == null ? "" : channelCode});
    }

    public synchronized void deleteListByIds(NewsReport report, boolean isAd, boolean withChannel) {
        try {
            List<String> args = new ArrayList<>();
            String where = where(report, isAd, withChannel, args);
            db().delete(table(isAd), where, args.toArray(new String[0]));
        } catch (Exception e) {
            SLog.e(TAG, "deleteListByIds", e);
        }
    }

    private List<NewsReport> select(String table, String where, String[] args) {
        List<NewsReport> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db().query(table, null, where, args, null, null, "_id ASC");
            while (cursor.moveToNext()) {
                NewsReport report = new NewsReport(cursor.getString(cursor.getColumnIndex("req_id")),
                        cursor.getString(cursor.getColumnIndex("item_id")),
                        cursor.getString(cursor.getColumnIndex("channel_code")),
                        cursor.getString(cursor.getColumnIndex("bid")),
                        cursor.getString(cursor.getColumnIndex("ad_id")),
                        cursor.getString(cursor.getColumnIndex("app_id")),
                        cursor.getString(cursor.getColumnIndex("app_key")),
                        cursor.getInt(cursor.getColumnIndex("valid")) == 1,
                        cursor.getInt(cursor.getColumnIndex("not_valid")) == 1,
                        cursor.getInt(cursor.getColumnIndex("click")) == 1,
                        cursor.getInt(cursor.getColumnIndex("show_callback")) == 1);
                list.add(report);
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
