/*
 * Reads and writes the browser's bookmark and history rows, mostly through the ContentResolver on
 * the BookmarksTable and HistoryTable URIs and in a few places directly on the provider's
 * SQLiteDatabase. Bookmarks form a tree: each row has a parent id (0 or null at the root), a
 * folder flag and a pos used for ordering, and listings sort folders ahead of bookmarks. Inserts
 * and updates first reject duplicates (code 3) and missing parent folders (code 4), then
 * computeInsertPosition picks a pos and may shift siblings through incrementPositions before the
 * row is written, giving 1 on success and 2 on failure. Visits go through recordVisit, which
 * matches a URL in several spellings and either bumps the visit count or trims the oldest rows and
 * inserts a new one. Methods that return a Cursor leave it open for the caller to close; the
 * others close their own cursors.
 */
package app.bookmarks;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.lornelio.browser.R;
import com.lornelio.browser.db.BrowserProvider;
import com.lornelio.browser.model.RecordInfo;

import app.text.TextBuilder;
import app.shared.util.prefs.Prefs;
import app.async.FileNameEncoder;
import app.async.UrlUtils;
import app.browser.menu.TextSelectionHelper;
import app.browser.util.BrowserUtils;
import browser.settings.BrowserSettings;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class BookmarkManager {
    /**
     * Number of oldest history rows trimHistory removes per call; that method uses the literal 5,
     * which equals this value.
     */
    public static final int BATCH_DELETE_SIZE = 5;
    /**
     * Projection for trimHistory: column 0 is read as the row id, and rows are sorted by created.
     */
    public static final String[] ID_CREATED_COLUMNS = {"_id", "created"};
    /**
     * Wall-clock milliseconds taken once when the class is initialized; TODAY_START and
     * YESTERDAY_START are fixed from it and are not refreshed while the process lives.
     */
    public static final long LOAD_TIME = new Date().getTime();
    /**
     * Row count at which trimHistory starts deleting; it compares against the literal 3000, which
     * equals this value.
     */
    public static final int MAX_HISTORY_ROWS = 3000;
    public static final long TODAY_START;
    public static final long YESTERDAY_START;
    /**
     * Status codes of the insert and update methods below; those methods return the literal
     * numbers, which match these values.
     */
    public static final int RESULT_NONE = 0;
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;
    public static final int RESULT_EXISTS = 3;
    public static final int RESULT_NO_PARENT = 4;
    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000.
     */
    public static final long DAY_MILLIS = 86400000;
    public static final String URL_WHERE = "url=?";

    static {
        // Epoch milliseconds count from UTC midnight, so subtracting the remainder gives the start
        // of the current UTC day, not the local one; e.g. LOAD_TIME = 3 × 86400000 + 5000 gives
        // TODAY_START = 259200000 and YESTERDAY_START = 172800000.
        TODAY_START = LOAD_TIME - (LOAD_TIME % DAY_MILLIS);
        YESTERDAY_START = TODAY_START - DAY_MILLIS;
    }

    /**
     * 查询访问历史
     *
     * @param sinceMillis 时间
     */
    public static Cursor queryHistorySince(Context context, long sinceMillis) {
        // sinceMillis is written into the selection as a number, so no selection args are needed;
        // rows created at or before it are left out and the rest come newest first.
        String selection = TextBuilder.build("visits >= 0 AND created > ", sinceMillis);

        return context.getContentResolver().query(BrowserContract.HistoryTable.contentUri,
                BrowserContract.HistoryTable.projection, selection, null,
                "created DESC");
    }

    public static final void updateHistoryUrl(Context context, String oldUrl, String newUrl, String title) {
        if (TextUtils.isEmpty(oldUrl) || TextUtils.isEmpty(newUrl)) {
            return;
        }
        ContentResolver contentResolver = context.getContentResolver();
        // If some row already holds newUrl, the update targets that row, which only refreshes its
        // created time and leaves the oldUrl row as it is; otherwise every row with oldUrl is
        // rewritten to newUrl.
        boolean exists = existsHistory("url=" + DatabaseUtils.sqlEscapeString(newUrl), context);
        boolean notExists = exists ? false : true;
        String where = notExists ? oldUrl : newUrl;
        ContentValues values = new ContentValues();
        values.put("url", newUrl);
        values.put("created", Long.valueOf(System.currentTimeMillis()));
        // The title is replaced only when renaming the old row, so an existing newUrl row keeps
        // its own title.
        if (notExists && title != null) {
            values.put("title", title);
        }
        contentResolver.update(BrowserContract.HistoryTable.contentUri, values, "url=?", new String[]{where});
    }

    public static final void clearHistory(Context context) {
        try {
            // The condition 1 > 0 holds for every row, so all history is deleted; any exception
            // from the provider is printed and dropped.
            context.getContentResolver().delete(BrowserContract.HistoryTable.contentUri, "1 > 0", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void resetHistory(Context context) {
        // Has exactly the same effect as clearHistory.
        clearHistory(context);
    }

    /**
     * 查询子节点数据
     *
     * @param whereId parent ID
     */
    public static Cursor queryChildren(Context context, int whereId) {
        // Root level is parent 0, and rows with a null parent are treated as root too, so for
        // whereId 0 the selection becomes parent=0 or parent is null; results list folders first,
        // then by pos.
        String selection = TextBuilder.build("parent=", whereId);
        if (whereId == 0) {
            selection = TextBuilder.build(selection, " or parent is null");
        }
        return context.getContentResolver().query(BrowserContract.BookmarksTable.contentUri,
                BrowserContract.BookmarksTable.projection, selection, null,
                "folder desc,pos asc");
    }

    /**
     * Every bookmark row at every level, in the same folder-first, pos order as queryChildren.
     */
    public static Cursor queryAllBookmarks(Context context) {
        return context.getContentResolver().query(BrowserContract.BookmarksTable.contentUri, BrowserContract.BookmarksTable.projection, null, null,
                "folder desc,pos asc");
    }

    public static List<RecordInfo> getNonPrivateBookmarks(Context context) {
        Cursor cursor = null;
        List<RecordInfo> list = null;
        try {
            // Only rows with privacy=0 are read, so the privacy folder (privacy 1) and the default
            // folder (privacy 2) are left out. Returns null, not an empty list, when the cursor is
            // null or reading fails, so callers must check for null.
            cursor = context.getContentResolver().query(BrowserContract.BookmarksTable.contentUri, BrowserContract.BookmarksTable.projection, "privacy=0", null,
                    "folder desc,pos asc");
            if (cursor != null) {
                list = new ArrayList();
                while (cursor.moveToNext()) {
                    list.add(RecordInfo.getRecordInfoFromBookmark(cursor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public static Cursor queryRecentHistory(Context context) {
        // Same filter as getLatestHistory but without a sort order.
        return context.getContentResolver().query(BrowserContract.HistoryTable.contentUri, BrowserContract.HistoryTable.projection, "visits >= 0 AND created > 0", null, null);
    }

    public static final RecordInfo getLatestHistory(Context context) {
        Cursor cursor = null;
        RecordInfo recordInfo = null;
        try {
            // The newest row by created is the one returned; created > 0 skips rows whose created
            // is 0 or null.
            cursor = context.getContentResolver().query(BrowserContract.HistoryTable.contentUri, BrowserContract.HistoryTable.projection, "visits >= 0 AND created > 0", null,
                    "created DESC");
            if (cursor != null && cursor.moveToFirst()) {
                RecordInfo  history = new RecordInfo();
                // Columns are read by index (0 id, 1 title, 2 url, 5 favicon), so this depends on
                // the order of HistoryTable.projection.
                history.setId(cursor.getInt(0));
                history.setTitle(cursor.getString(1));
                history.setUrl(cursor.getString(2));
                history.setFavicon(cursor.getBlob(5));
                recordInfo = history;
            }
        } catch (Exception e) {
            // 查询失败时返回已读取的结果
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return recordInfo;
    }

    public static String getPrivacyFolderWhere(Context context) {
        // The privacy folder is identified by flags and position only, not by title: top level
        // (parent 0), folder 1 and privacy 1.
        return "parent = 0 and folder= 1 and privacy = 1";
    }

    public static RecordInfo getPrivacyFolder(Context context) {
        // Returns the first matching row, or null when there is none or no cursor comes back.
        Cursor cursor = context.getContentResolver().query(BrowserContract.BookmarksTable.contentUri, BrowserContract.BookmarksTable.projection, getPrivacyFolderWhere(context), null, null);
        if (cursor != null) {
            RecordInfo recordInfo = null;
            if (cursor.moveToFirst()) {
                recordInfo = RecordInfo.getRecordInfoFromBookmark(cursor);
            }
            cursor.close();
            return recordInfo;
        } else {
            return null;
        }
    }

    public static int getPrivacyFolderId(Context context) {
        int result = 0;
        // Returns 0 when no privacy folder exists; ensurePrivacyFolder treats 0 as absent.
        Cursor cursor = context.getContentResolver().query(BrowserContract.BookmarksTable.contentUri, new String[]{"_id"}, getPrivacyFolderWhere(context), null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getInt(0);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * 获取默认文件位置
     */
    public static int getDefaultFolderId(Context context) {
        // 0 means no default folder was found; ensureDefaultFolder creates one in that case.
        Cursor cursor = context.getContentResolver().query(BrowserContract.BookmarksTable.contentUri, new String[]{"_id"}, defaultFolderWhere(context), null, null);
        int result = 0;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getInt(0);
            }
            cursor.close();
        }
        return result;
    }

    public static String defaultFolderWhere(Context context) {
        // Unlike the privacy folder, the default folder is matched by its title from the string
        // resource as well as by parent 0, folder 1 and privacy 2, so the stored title must equal
        // the current resource text for it to be found.
        return TextBuilder.build("parent = 0 and folder= 1 and title = '").append(context.getResources().getString(R.string.a0g)).append("' and privacy = ").append(2).toString();
    }

    public static final boolean deleteHistoryEntry(Context context, int id) {
        // True when at least one row was deleted, false when no history row had this id.
        int count = context.getContentResolver().delete(BrowserContract.HistoryTable.contentUri, TextBuilder.build("_id=").append(id).toString(), null);
        return count > 0;
    }

    public static List<RecordInfo> getBookmarksByParent(Context context, int whereId) {
        Cursor cursor = null;
        // Same selection and order as queryChildren, but rows are copied into a list; on failure
        // the rows read so far are returned, never null.
        List<RecordInfo> list = new ArrayList();
        String selection = TextBuilder.build("parent=", whereId);
        if (whereId == 0) {
            selection = TextBuilder.build(selection, " or parent is null");
        }
        try {
            cursor = context.getContentResolver().query(BrowserContract.BookmarksTable.contentUri, BrowserContract.BookmarksTable.projection, selection, null,
                    "folder desc,pos asc");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    list.add(RecordInfo.getRecordInfoFromBookmark(cursor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public static ArrayList<RecordInfo> getChildIds(Context context, int parentId) {
        Cursor cursor = null;
        ArrayList<RecordInfo> list = new ArrayList();
        // Only direct child folders (folder=1) are collected, and only their ids are filled in;
        // deleteFolderTree uses them to recurse.
        String selection = "parent=? and folder=?";
        String[] selectionArgs = new String[]{String.valueOf(parentId), String.valueOf(1)};

        try {
            cursor = context.getContentResolver().query(BrowserContract.BookmarksTable.contentUri, BrowserContract.BookmarksTable.projection, selection, selectionArgs,
                    "_id desc");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    RecordInfo recordInfo = new RecordInfo();
                    // Column 0 of the projection is the _id.
                    recordInfo.setId(cursor.getInt(0));
                    list.add(recordInfo);
                }
            }
        } catch (Exception e) {
            // 查询失败时返回已读取的部分
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public static final void updateBookmarkUrl(Context context, String oldUrl, String newUrl, String title) {
        if (TextUtils.isEmpty(oldUrl) || TextUtils.isEmpty(newUrl)) {
            return;
        }
        ContentResolver contentResolver = context.getContentResolver();
        // Same rule as updateHistoryUrl, applied to bookmarks: an existing newUrl bookmark only
        // gets its created time refreshed; otherwise every bookmark with oldUrl moves to newUrl
        // and takes the new title when one is given.
        boolean exists = hasBookmarks("url=" + DatabaseUtils.sqlEscapeString(newUrl), context);
        boolean notExists = exists ? false : true;
        String where = notExists ? oldUrl : newUrl;
        ContentValues values = new ContentValues();
        values.put("url", newUrl);
        values.put("created", Long.valueOf(System.currentTimeMillis()));
        if (notExists && title != null) {
            values.put("title", title);
        }
        contentResolver.update(BrowserContract.BookmarksTable.contentUri, values, "url=?", new String[]{where});
    }

    public static int getFirstPos(Context context, int parentId, boolean folderCondition) {
        if (context == null) {
            return 0;
        }
        Cursor cursor = null;
        // With folderCondition only bookmarks (folder 0) are considered, so the result is the pos
        // of the first bookmark; without it, the first child of any kind.
        String selection = folderCondition ? "parent = ? AND folder = 0" : "parent= ?";
        String[] selectionArgs = new String[]{String.valueOf(parentId)};
        try {
            // LIMIT 1 is appended through the sort-order argument, so only the row with the
            // smallest pos comes back. The method returns 0 both when no row exists and when the
            // smallest pos is 0, and the placement code cannot tell these apart.
            cursor = context.getContentResolver().query(BrowserContract.BookmarksTable.contentUri, BrowserContract.BookmarksTable.projection, selection, selectionArgs,
                    "pos ASC LIMIT 1");
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    RecordInfo recordInfo = RecordInfo.getRecordInfoFromBookmark(cursor);
                    if (recordInfo != null) {
                        return recordInfo.getPos();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    public static boolean incrementPositions(SQLiteDatabase db, int parentId, boolean folderCondition) throws NullPointerException {
        // A null db falls back to the provider's shared helper. Both position methods pass null,
        // so the shift runs directly on that writable database rather than through the
        // ContentResolver.
        if (db == null) {
            SQLiteOpenHelper helper = BrowserProvider.dbHelper;
            if (helper == null) {
                return false;
            }
            db = helper.getWritableDatabase();
        }
        try {
            StringBuilder append;
            if (folderCondition) {
                // Adds one to pos for every sibling under parentId; with folderCondition only
                // bookmarks move and folders keep their places. Example: bookmarks at 2 and 3
                // become 3 and 4, which frees pos 2.
                append = new StringBuilder("update bookmarks set pos = pos + 1 where parent = ").append(parentId);
                append.append(" and folder = 0");
            } else {
                append = new StringBuilder("update bookmarks set pos = pos + 1 where parent = ").append(parentId);
            }
            db.execSQL(append.toString());
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void clearBookmarks(Context context) {
        // A null selection deletes every bookmark row, folders included.
        context.getContentResolver().delete(BrowserContract.BookmarksTable.contentUri, null, null);
    }

    public static int renamePrivacyFolder(Context context, RecordInfo privacyRecord) {
        ContentValues values = new ContentValues();
        // Resets the title of the given row to the privacy folder string and stamps
        // last_modify_time; privacyRecord must not be null, and the result is 1 if a row changed,
        // 2 otherwise.
        values.put("title", context.getResources().getString(R.string.zt));
        values.put("last_modify_time", Long.valueOf(System.currentTimeMillis()));
        int updated = context.getContentResolver().update(BrowserContract.BookmarksTable.contentUri, values, TextBuilder.build("_id=").append(privacyRecord.getId()).toString(), null);

        return updated > 0 ? 1 : 2;
    }

    public static int getMaxPos(Context context, int parentId, boolean folderCondition) {
        if (context == null) {
            return 0;
        }
        // Here folderCondition restricts the query to folders (folder 1), the opposite of
        // getFirstPos, so the result is the highest folder pos, which the placement code uses as
        // the last folder.
        String selection = folderCondition ? "parent = ? AND folder = 1" : "parent= ?";

        String[] selectionArgs = new String[]{String.valueOf(parentId)};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(BrowserContract.BookmarksTable.contentUri, BrowserContract.BookmarksTable.projection, selection, selectionArgs,
                    "pos DESC LIMIT 1");

            // 0 is returned for no row, a null record or a failure, so a parent without folders
            // looks the same as one whose last folder sits at pos 0.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext() ) {
                RecordInfo recordInfo = RecordInfo.getRecordInfoFromBookmark(cursor);
                if(recordInfo != null)
                {
                    return recordInfo.getPos();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }


    public static boolean hasFolderTitled(String folderTitle, Context context) {
        Cursor cursor = null;
        boolean exist = false;
        try {
            // Matches any row, folder or bookmark, at any depth, whose title equals folderTitle
            // exactly; a failed query gives false.
            cursor = context.getContentResolver().query(BrowserContract.BookmarksTable.contentUri, new String[]{"_id"}, "title=?", new String[]{folderTitle},
                    null);
            if (cursor != null) {
                if (cursor.getCount() <= 0)
                    exist = false;
                else exist = true;
            }
        } catch (Exception e) {
            // 查询失败时返回false
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return exist;
    }

    public static int countChildren(Context context, int parentId) {
        // Counts folders and bookmarks together, with the same root rule as queryChildren; gives 0
        // when no cursor comes back.
        String selection = TextBuilder.build("parent=", parentId);
        if (parentId == 0) {
            selection = TextBuilder.build(selection, " or parent is null");
        }
        Cursor cursor = context.getContentResolver().query(BrowserContract.BookmarksTable.contentUri, BrowserContract.BookmarksTable.projection,
                selection, null, "folder desc,pos asc");
        if (cursor != null) {
            int counts = cursor.getCount();
            cursor.close();
            return counts;
        }
        return 0;
    }

    public static final void recordVisit(Context reference, String url, String title, String value,
                                         String itemId, String reqId, String channel, Handler handler) {
        if (!TextUtils.isEmpty(url) && !url.contains("file:///")) {
            ContentResolver cr = reference.getContentResolver();
            // A title equal to the URL is dropped, so the insert path below derives one from the
            // URL and marks title_is_url.
            if (TextUtils.equals(url, title)) {
                title = "";
            }
            // The ContentValues comes from TextSelectionHelper and is cleared at the end of this
            // method, after the insert or update has used it.
            ContentValues values = TextSelectionHelper.getInstance().obtainContentValues();
            final Cursor cursor = queryHistoryByUrl(cr, url);
            values.put("created", Long.valueOf(System.currentTimeMillis()));
            if (cursor == null || !cursor.moveToNext()) {

                // Oldest rows are trimmed before each new insert, so with inserts coming only from
                // here the table stays at or below 3000 rows: at 3000 rows, five are removed and
                // one is added, which leaves 2996.
                trimHistory(cr);
                values.put("url", url);
                if (TextUtils.isEmpty(title)) {
                    // Without a title, one is derived from the URL through FileNameEncoder, and
                    // title_is_url 1 records that the title came from the URL.
                    title = FileNameEncoder.encode(url);
                    values.put("title_is_url", Integer.valueOf(1));
                } else {
                    values.put("title_is_url", Integer.valueOf(0));
                }
                values.put("title", title);
                // A new row starts with one visit; the news_* columns are written only on insert,
                // and an update leaves them unchanged.
                values.put("visits", "1");
                values.put("news_item_id", itemId);
                values.put("news_req_id", reqId);
                values.put("news_channel", channel);
                cr.insert(BrowserContract.HistoryTable.contentUri, values);
            } else {
                // Column 3 of the history projection is read as the current visit count. The
                // update also refreshes created and, when a real title is given, replaces the
                // title and clears title_is_url.
                int visits = cursor.getInt(3) + 1;
                values.put("visits", Integer.valueOf(visits));
                if (!TextUtils.isEmpty(title)) {
                    values.put("title", title);
                    values.put("title_is_url", Integer.valueOf(0));
                }
                // The row is updated by its _id (column 0), and its stored url keeps whichever
                // spelling it already had.
                cr.update(BrowserContract.HistoryTable.contentUri, values, "_id = ?", new String[]{cursor.getString(0)});
            }

            if (cursor != null) {
                cursor.close();
            }
            values.clear();

        }
    }




    /**
     * Counterpart of getFirstPos for code that already holds the database: it queries db through a
     * SQLiteQueryBuilder instead of the ContentResolver, and a null db falls back to the
     * provider's helper.
     */
    public static int getFirstPosDb(SQLiteDatabase db, int parentId, boolean folderCondition){
        int counts = 0;
        if (db == null) {
            SQLiteOpenHelper helper = BrowserProvider.dbHelper;
            if (helper == null) {
                return 0;
            }
            db = helper.getWritableDatabase();
        }
        Cursor cursor = null;
        String selection = folderCondition ? "parent = ? AND folder = 0" : "parent= ?";
        String[] selectionArgs = new String[]{String.valueOf(parentId)};
        try {
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setProjectionMap(BrowserProvider.projectionMap);
            // Uses the provider's projection map and the same bookmarks-to-images join, so that
            // BookmarksTable.projection, which getRecordInfoFromBookmark reads, can be resolved
            // here.
            qb.setTables("bookmarks LEFT OUTER JOIN images ON bookmarks.url = images.url_key");
            cursor = qb.query(db, BrowserContract.BookmarksTable.projection, selection, selectionArgs, null, null, "pos ASC LIMIT 1");
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    RecordInfo rc = RecordInfo.getRecordInfoFromBookmark(cursor);
                    if (rc != null) {
                        counts = rc.getPos();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return counts;
    }

    public static int updateBookmark(Context context, RecordInfo recordInfo) {
        // Delegates to updateBookmarkRecord and passes its status code through.
        int result = updateBookmarkRecord(context, recordInfo);
        return result;
    }

    /**
     * Database-side counterpart of getMaxPos: the highest folder pos when folderCondition is set,
     * and 0 when no row matches or the helper is missing.
     */
    public static int getMaxPosDb(SQLiteDatabase db, int parentId, boolean folderCondition){
        int counts = 0;
        if (db == null) {
            SQLiteOpenHelper helper = BrowserProvider.dbHelper;
            if (helper == null) {
                return 0;
            }
            db = helper.getWritableDatabase();
        }
        Cursor cursor = null;
        String selection = folderCondition ? "parent = ? AND folder = 1" : "parent= ?";
        String[] selectionArgs = new String[]{String.valueOf(parentId)};
        try {
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setProjectionMap(BrowserProvider.projectionMap);
            qb.setTables("bookmarks LEFT OUTER JOIN images ON bookmarks.url = images.url_key");
            cursor = qb.query(db, BrowserContract.BookmarksTable.projection, selection, selectionArgs, null, null, "pos DESC LIMIT 1");
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    RecordInfo rc = RecordInfo.getRecordInfoFromBookmark(cursor);
                    if (rc != null) {
                        counts = rc.getPos();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return counts;
    }

    /**
     * 记录更新
     *
     * @return 状态码
     */
    public static final int updateBookmarkRecord(Context context, RecordInfo recordInfo) {
        int inserRet = 1;
        // Type 1 is a folder. A bookmark is a duplicate when a bookmark under the same parent has
        // the same title and its URL matches under buildUrlWhere's scheme rules; a folder is a
        // duplicate when a folder with the same title exists under the same parent.
        if (recordInfo.getType() != 1) {
            boolean hasRecord = hasBookmarks(buildUrlWhere(recordInfo.getUrl()) + " and parent=" + recordInfo.getParent() + " and folder=0 and title = " + DatabaseUtils.sqlEscapeString(String.valueOf(recordInfo.getTitle())), context) ;
            if (hasRecord)
                return 3;
        } else {
            boolean hasRecord = hasBookmarks("title = " + DatabaseUtils.sqlEscapeString(String.valueOf(recordInfo.getTitle())) + " and parent=" + recordInfo.getParent() + " and folder=" + 1, context);
            if (hasRecord)
                return 3;
        }
        int mParentId = recordInfo.getParent();
        // A non-zero parent must be an existing folder row, or 4 is returned before anything is
        // written; parent 0 is the root and needs no check.
        boolean isFlag = mParentId != 0 ? !hasBookmarks("_id = "+mParentId+" AND folder = 1", context) : false;
        if (isFlag) {
            return 4;
        }
        boolean isBookmark = true;
        if (recordInfo.getType() != 0) {
            isBookmark = false;
        }
        // Computing the position can already shift siblings' pos values, and those shifts remain
        // even if the update below then matches no row.
        int position = computeInsertPosition(context, mParentId, isBookmark);
        ContentValues values = new ContentValues();
        values.put("title", recordInfo.getTitle());
        values.put("url", recordInfo.getUrl());
        values.put("last_modify_time", System.currentTimeMillis());
        values.put("parent", Integer.valueOf(recordInfo.getParent()));
        values.put("folder", Integer.valueOf(recordInfo.getType()));
        values.put("pos", Integer.valueOf(position));
        // The row is located by id. Its title, url, parent, folder and pos are overwritten,
        // last_modify_time is stamped, and created stays as it was.
        int updated = context.getContentResolver().update(BrowserContract.BookmarksTable.contentUri, values, TextBuilder.build("_id=").append(recordInfo.getId()).toString(), null);
        if (updated <= 0) {
            inserRet = 2;
        }
        return inserRet;

    }

    public static boolean isDefaultFolder(RecordInfo recordInfo, Context mContext) {
          // Requires a non-empty title, parent 0, folder type 1, privacy 2, and a title equal,
          // ignoring case, to the same string resource that defaultFolderWhere uses.
          boolean isFlag= recordInfo != null && !TextUtils.isEmpty(recordInfo.getTitle()) && recordInfo.getParent() == 0 &&
                  recordInfo.getType() == 1 &&
                  recordInfo.getIsPrivacy() == 2
                && recordInfo
                  .getTitle().equalsIgnoreCase(mContext.getResources().getString(R.string.a0g));
        return isFlag;
    }


    public static final void appendOrUrl(StringBuilder urlAppender){
          // Used by queryHistoryByUrl between escaped string literals to build an OR chain.
          urlAppender.append(" OR url = ");
    }

    public static  final void deleteBookmark(Context context, int id)
    {
        // Deletes only this row; rows whose parent is this id stay unless deleteFolderTree is
        // used.
        context.getContentResolver().delete(BrowserContract.BookmarksTable.contentUri, "_id=" + id, null);
    }

    public static final String buildUrlWhere(String str) {
        String smb = null;
        if (!TextUtils.isEmpty(str)) {
            String scheme = Uri.parse(str).getScheme();
            if (TextUtils.isEmpty(scheme)) {
                smb = BrowserUtils.concatStrings(" (url =", DatabaseUtils.sqlEscapeString(str), " or url =", DatabaseUtils.sqlEscapeString("http://" + str), ") ");
            } else if ("http".equalsIgnoreCase(scheme)) {
                smb = BrowserUtils.concatStrings(" (url =", DatabaseUtils.sqlEscapeString(str), " or url =", DatabaseUtils.sqlEscapeString(str.substring(7)), ") ");
            } else {
                smb = BrowserUtils.concatStrings(" (url =", DatabaseUtils.sqlEscapeString(str), ") ");
            }
        }
        return smb;
    }

    public static final int addBookmark(Context context, String title, String url) {
        // The URL is checked anywhere in the tree, both as given and after UrlUtils.normalize,
        // each through buildUrlWhere; any hit returns 3. A new bookmark goes to the root, and pos,
        // folder and privacy are not set here.
        if (!(hasBookmarks(buildUrlWhere(url), context)) && !(hasBookmarks(buildUrlWhere(UrlUtils.normalize(url)), context))) {
            ContentValues values = new ContentValues();
            values.put("title", title);
            values.put("url", url);
            values.put("created", Long.valueOf(System.currentTimeMillis()));
            values.put("parent", Integer.valueOf(0));
            return context.getContentResolver().insert(BrowserContract.BookmarksTable.contentUri, values) != null ? 1 : 2;
        } else {
            return 3;
        }
    }

    /**
     * 插入记录
     *
     * @return code
     */
    public static final int insertBookmarkRecord(Context context, RecordInfo recordInfo) {
        boolean exists;
        Uri uri = null;
        if (recordInfo.getType() != 1) {
            // Bookmarks are checked twice, with the raw URL and with UrlUtils.normalize's form,
            // both limited to the same parent and title.
            String urlWhere = buildUrlWhere(recordInfo.getUrl()) + " and parent=" + recordInfo.getParent() + " and folder=0 and title = " + DatabaseUtils.sqlEscapeString(String.valueOf(recordInfo.getTitle()));
            String normalizedWhere = buildUrlWhere(UrlUtils.normalize(recordInfo.getUrl())) + " and parent=" + recordInfo.getParent() + " and folder=0 and title = " + DatabaseUtils.sqlEscapeString(String.valueOf(recordInfo.getTitle()));
            exists = hasBookmarks(urlWhere, context) || hasBookmarks(normalizedWhere, context);
        } else {
            exists = hasBookmarks("title = " + DatabaseUtils.sqlEscapeString(String.valueOf(recordInfo.getTitle())) + " and parent=" + recordInfo.getParent() + " and folder=" + 1, context);
        }
        if (exists) {
            return 3;
        }
        int parentId = recordInfo.getParent();
        boolean noParent = parentId != 0 ? !hasBookmarks("_id = " + parentId + " AND folder = 1", context) : false;
        if (noParent) {
            return 4;
        }
        // A type of 0 selects the bookmark rule (after the last folder); any other type uses the
        // folder rule (at the front).
        int position = computeInsertPosition(context, parentId, recordInfo.getType() == 0);
        ContentValues values = new ContentValues();
        values.put("title", recordInfo.getTitle());
        values.put("url", recordInfo.getUrl());
        values.put("pos", Integer.valueOf(position));
        values.put("created", Long.valueOf(System.currentTimeMillis()));
        values.put("parent", Integer.valueOf(recordInfo.getParent()));
        values.put("folder", Integer.valueOf(recordInfo.getType()));
        try {
            // An exception from the provider is printed and becomes code 2, the same as a null
            // Uri.
            uri = context.getContentResolver().insert(BrowserContract.BookmarksTable.contentUri, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri == null ? 2 : 1;
    }

    /**
     * 批量插入数据
     * @return 插入条数
     */
    public static final int bulkInsertBookmarks(Context context, ContentValues[] onlineRecord) {
        // No duplicate check, parent check or pos calculation is done here; the values go to the
        // provider as they are, and the number of rows it inserted is returned.
        int rst = context.getContentResolver().bulkInsert(BrowserContract.BookmarksTable.contentUri,onlineRecord);

        return rst;
    }

    /**
     * 计算插入位置：书签插在最后一个文件夹之后，文件夹插在最前面
     */
    public static int computeInsertPositionDb(SQLiteDatabase db,int mParentId, boolean isBookmark) throws NullPointerException{
        // Same placement rules as computeInsertPosition, with positions read from db; the shifts
        // still go through incrementPositions with a null db, so they run on the provider helper's
        // database.
        int insertPos = 0;
        if (isBookmark) {
            int firstBookmark = getFirstPosDb(db, mParentId, true);
            int lastFolder = getMaxPosDb(db, mParentId, true);
            if (firstBookmark > lastFolder) {
                if (firstBookmark <= lastFolder + 1) {
                    if (firstBookmark != lastFolder + 1) {
                        //不会出现此情况
                        return insertPos;
                    }
                    //书签整体后移一位
                    incrementPositions(null, mParentId, true);
                }
                //插到最后一个文件夹之后
                insertPos = lastFolder + 1;
            } else if (firstBookmark == lastFolder) {
                //位置冲突，插到最后一个文件夹之后
                insertPos = lastFolder + 1;
                //书签整体后移两位
                incrementPositions(null, mParentId, true);
                incrementPositions(null, mParentId, true);
            } else {
                //插到最后一个文件夹之后
                insertPos = lastFolder + 1;
            }
        } else {
            int firstUrl = getFirstPosDb(db, mParentId, false);
            if (firstUrl > 0) {
                insertPos = firstUrl - 1;
            } else if (firstUrl == 0) {
                //前面没有空位，全部后移一位
                incrementPositions(null, mParentId, false);
            }
        }
        return insertPos;

    }

    /**
     * 计算插入位置：书签插在最后一个文件夹之后，文件夹插在最前面
     */
    public static int computeInsertPosition(Context context,int mParentId, boolean isBookmark) {
        int insertPos = 0;
        if (isBookmark) {
            int firstBookmark = getFirstPos(context, mParentId, true);
            // lastFolder is the highest folder pos. When the first bookmark lies below it, for
            // instance folders at 0 and 4 with a bookmark at 2, the new bookmark takes 5 and
            // nothing moves.
            int lastFolder = getMaxPos(context, mParentId, true);
            // Folders at pos 0 and 1 give lastFolder 1. If the first bookmark sits at 2
            // (lastFolder + 1), bookmarks are shifted up one and the new one takes 2; if it sits
            // at 5, the gap is used, so the new one takes 2 and nothing moves.
            if (firstBookmark > lastFolder) {
                if (firstBookmark <= lastFolder + 1) {
                    if (firstBookmark != lastFolder + 1) {
                        //不会出现此情况
                        return insertPos;
                    }
                    //书签整体后移一位
                    incrementPositions(null, mParentId, true);
                }
                //插到最后一个文件夹之后
                insertPos = lastFolder + 1;
            } else if (firstBookmark == lastFolder) {
                //位置冲突，插到最后一个文件夹之后
                insertPos = lastFolder + 1;
                //书签整体后移两位
                incrementPositions(null, mParentId, true);
                // Reached when firstBookmark equals lastFolder, for instance with no folders
                // (lastFolder reads 0) and a bookmark at pos 0: bookmarks move from 0 to 2, the
                // new one takes 1 and pos 0 stays empty. An empty parent also lands here and gets
                // pos 1.
                incrementPositions(null, mParentId, true);
            } else {
                //插到最后一个文件夹之后
                insertPos = lastFolder + 1;
            }
        } else {
            // Folders go in front. With the first child at pos 3, the folder takes 2 and nothing
            // moves; with the first child at 0, or no children at all (which also reads as 0),
            // every child shifts up one and the folder takes 0. A negative first pos gives 0 with
            // no shift.
            int firstUrl = getFirstPos(context, mParentId, false);
            if (firstUrl > 0) {
                insertPos = firstUrl - 1;
            } else if (firstUrl == 0) {
                //前面没有空位，全部后移一位
                incrementPositions(null, mParentId, false);
            }
        }
        return insertPos;

    }
    /**
     * 数据库方式 更新
     * @return 状态码
     */
    public static final int updateBookmarkDb(SQLiteDatabase db, RecordInfo rc) throws Exception {
        // With a null db the provider's helper is used; if that is also missing, a
        // NullPointerException is thrown instead of a status code being returned.
        if(db==null){
            SQLiteOpenHelper helper = BrowserProvider.dbHelper;
            if (helper == null) {
                throw new NullPointerException("db should not is null");
            }
            db = helper.getWritableDatabase();
        }
        boolean isFlag = false;
        // Same duplicate and parent checks as updateBookmarkRecord, run through existsDb on the
        // bookmarks table; the URL check uses only the raw URL, without the normalized variant the
        // insert methods add.
        if (rc.getType() != 1) {
            String urlWhereClause = buildUrlWhere(rc.getUrl()) + " and parent=" + rc.getParent() + " and folder=0 and title = "
                    + DatabaseUtils.sqlEscapeString(String.valueOf(rc.getTitle()));
            isFlag = existsDb(db, urlWhereClause);

        } else {
            String whereClause = "title = " + DatabaseUtils.sqlEscapeString(String.valueOf(rc.getTitle())) + " and parent=" + rc.getParent() + " and folder=" + 1;
            isFlag = existsDb(db, whereClause);
        }
        if (isFlag) {
            return 3;
        }
        int mParentId = rc.getParent();
        isFlag = (mParentId != 0) ? !existsDb(db, "_id = "+mParentId+" AND folder = 1") : false;
        if (isFlag) {
            return 4;
        }
        int insertPos = computeInsertPositionDb(db, mParentId, rc.getType() == 0);
        ContentValues values = new ContentValues();
        values.put("title", rc.getTitle());
        values.put("url", rc.getUrl());
        values.put("last_modify_time", Long.valueOf(System.currentTimeMillis()));
        values.put("parent", rc.getParent());
        values.put("folder", rc.getType());
        values.put("pos", insertPos);
        // Writes straight to the bookmarks table rather than through the ContentResolver; returns
        // 1 if the id matched a row, 2 otherwise.
        int updateCount = db.update("bookmarks", values, "_id=" + rc.getId(), null);
        return updateCount > 0 ? 1 : 2;
    }
    /**
     * whereClause is used as given, with no selection args, so callers escape any text themselves,
     * as the callers here do with sqlEscapeString.
     */
    public static boolean existsDb(SQLiteDatabase db, String whereClause) throws NullPointerException{
        if(db ==null){
            SQLiteOpenHelper helper = BrowserProvider.dbHelper;
            if (helper == null) {
                throw new NullPointerException("db should not is null");
            }
            db = helper.getWritableDatabase();
        }
        Cursor cursor = db.query("bookmarks", new String[]{"_id"}, whereClause, null, null, null, null);
        int count = 0;
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return count > 0;
    }
    public static boolean existsHistory(String whereClause, Context context) {
        // True when any history row matches whereClause; a null cursor counts as no match.
        Cursor cursor = context.getContentResolver().query(BrowserContract.HistoryTable.contentUri, new String[]{"_id"}, whereClause, null, null);
        int count = 0;
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return count > 0;
    }

    public static RecordInfo getBookmarkById(long id, Context context) {
        ContentResolver cr = context.getContentResolver();
        // Returns the row with this _id, or null when there is none.
        String selection = TextBuilder.build("_id = ", id);
        Cursor cu = cr.query(BrowserContract.BookmarksTable.contentUri, BrowserContract.BookmarksTable.projection, selection, null, null);
        RecordInfo rc = null;
        if (cu != null) {
            if (cu.moveToFirst()) {
                rc = RecordInfo.getRecordInfoFromBookmark(cu);
            }
            cu.close();
        }
        return rc;
    }

    public static List<RecordInfo> queryBookmarks(Context context, String whereClause, String[] whereArgs)
    {
        Cursor cursor = null;
        // Rows are ordered folders first, then by pos.
        List<RecordInfo> list = new ArrayList();

        try {
            cursor = context.getContentResolver().query(BrowserContract.BookmarksTable.contentUri,
                    BrowserContract.BookmarksTable.projection,
                    whereClause,
                    whereArgs,
                    "folder desc,pos asc");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    list.add(RecordInfo.getRecordInfoFromBookmark(cursor));
                }
            }
        } catch (Exception e) {
            // 查询失败时返回已读取的部分
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /** 获取文件夹Id
     * @return 未找到时为-1
     */
    public static int findFolderId(Context context, String title, int parent) {
        // Looks only at direct children of parent and ignores the folder flag, so a bookmark with
        // this title also matches. Gives -1 when nothing is found, whereas findId gives 0.
        Cursor cursor = context.getContentResolver().query(BrowserContract.BookmarksTable.contentUri,new String[]{"_id"}
                ,"title=? and parent=?"
                , new String[]{title, String.valueOf(parent)}
                ,null);
        int id = -1;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                id = cursor.getInt(0);
            }
            cursor.close();
        }
        return id;
    }


    public static void insertAll(Context context,List<RecordInfo> onLineList) {
        if (onLineList != null) {
            //treeMap的key值是parentId
            TreeMap<Integer,ArrayList<RecordInfo>> treeMap = new TreeMap<>();
            // Records are grouped by their incoming parent id, and TreeMap walks the keys in
            // ascending order, so the root group (key 0) is handled first. Children stay under
            // their original key while insertWithChildren rewrites their parent field, so they
            // follow a local folder id only if that folder was handled before their group.
            for (int i = 0; i < onLineList.size(); i++) {
                RecordInfo info = onLineList.get(i);
                int parentId = info.getParent();
                ArrayList<RecordInfo> mofiyRecord = treeMap.get(parentId);

                if (mofiyRecord != null) {
                    mofiyRecord.add(info);
                } else {
                    ArrayList<RecordInfo> moList =  new ArrayList<>();
                    moList.add(info);
                    treeMap.put(parentId,moList);
                }
            }

            Set<Integer> keyIter = treeMap.keySet();
            for (int key:keyIter){
                ArrayList<RecordInfo> infoList = treeMap.get(key);
                for (RecordInfo record:infoList)
                {
                    // Status codes are not collected, so duplicates (3) and records with a missing
                    // parent (4) are passed over without notice.
                    insertWithChildren(context,record,treeMap);
                }
            }
        }
    }

    /**
     * 插入一条记录；文件夹插入成功或已存在时，把它的子记录的parentID改为本地文件夹ID
     * @param recordTreeMap 按parentId分组的记录
     * @return 状态码
     */
    public static int insertWithChildren(Context context,RecordInfo info,TreeMap<Integer,ArrayList<RecordInfo>> recordTreeMap){
        Uri uri = null;
        // Bookmark duplicates are checked with the raw and the normalized URL under the same
        // parent and title, as in insertBookmarkRecord.
        if (info.getType() != 1) {
            String urlWhere = buildUrlWhere(info.getUrl()) + " and parent=" + info.getParent() + " and folder=0 and title = " + DatabaseUtils.sqlEscapeString(String.valueOf(info.getTitle()));
            String normalizedWhere = buildUrlWhere(UrlUtils.normalize(info.getUrl())) + " and parent=" + info.getParent() + " and folder=0 and title = " + DatabaseUtils.sqlEscapeString(String.valueOf(info.getTitle()));
            if (hasBookmarks(urlWhere, context) || hasBookmarks(normalizedWhere, context)) {
                //该收藏已存在
                return 3;
            }
        } else {
            String sql = "title = " + DatabaseUtils.sqlEscapeString(String.valueOf(info.getTitle())) + " and parent=" + info.getParent() + " and folder=" + 1;
            // findId returns 0 when nothing matches, so any positive id is an existing local
            // folder with this title under the same parent.
            final int folderId = findId(sql,context);
            if (folderId > 0) {
                //该文件夹已存在，子记录改挂到已有的文件夹下
                if (info.getType() == 1) {
                    // Children are looked up by this record's incoming id, which is their key in
                    // the map; pointing them at the existing folder merges them into it instead of
                    // creating a second folder.
                    ArrayList<RecordInfo> mofiyRecord = recordTreeMap.get(info.getId());
                    if (mofiyRecord != null && !mofiyRecord.isEmpty()) {
                        for (RecordInfo record : mofiyRecord) {
                            record.setParent(folderId);
                        }
                    }
                }
                return 3;
            }
        }

        int parentId = info.getParent();
        // Checked against the parent as it now stands, so a child whose folder was inserted or
        // matched earlier in this pass finds its local folder.
        boolean noParent = parentId != 0 ? !hasBookmarks("_id = " + parentId + " AND folder = 1", context) : false;
        if (noParent) {
            //父文件夹不存在
            return 4;
        }
        int position = computeInsertPosition(context, parentId, info.getType() == 0);
        ContentValues values = new ContentValues();
        values.put("title", info.getTitle());
        values.put("url", info.getUrl());
        values.put("pos", Integer.valueOf(position));
        values.put("created", Long.valueOf(System.currentTimeMillis()));
        values.put("parent", Integer.valueOf(info.getParent()));
        values.put("folder", Integer.valueOf(info.getType()));
        try {
            uri = context.getContentResolver().insert(BrowserContract.BookmarksTable.contentUri, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(uri!=null)
        {
            if (info.getType() == 1) {
                //文件夹插入成功，修改该文件夹对应的子列表的parentID
                ArrayList<RecordInfo> mofiyRecord = recordTreeMap.get(info.getId());
                if (mofiyRecord != null && !mofiyRecord.isEmpty()) {
                    // The new local id is the last path segment of the returned Uri; for a Uri
                    // ending in /42 it is 42.
                    int folderId = (int) ContentUris.parseId(uri);
                    for (RecordInfo record : mofiyRecord) {
                        record.setParent(folderId);
                    }
                }
            }
            return 1;
        }
        return 2;

    }

    public static int insertRecord(Context context, RecordInfo recordInfo) {
        // Thin alias that returns insertBookmarkRecord's status code.
        return insertBookmarkRecord(context, recordInfo);
    }

    public static int ensurePrivacyFolder(Context context) {
        // If no privacy folder exists, one is created at the root with privacy 1 (1 on success, 2
        // if the insert fails). Otherwise the existing folder's title is reset to the resource
        // string, and 3 is returned whatever the rename result.
        if (getPrivacyFolderId(context) == 0) {
            ContentValues values = new ContentValues();
            values.put("title", context.getResources().getString(R.string.zt));
            values.put("folder", Integer.valueOf(1));
            values.put("created", Long.valueOf(System.currentTimeMillis()));
            values.put("parent", Integer.valueOf(0));
            values.put("privacy", Integer.valueOf(1));
            return context.getContentResolver().insert(BrowserContract.BookmarksTable.contentUri, values) != null ? 1 : 2;
        }
        renamePrivacyFolder(context, getPrivacyFolder(context));
        return 3;
    }

    public static boolean isLockEnabled() {
        // True only when the sp_key_lock_state preference in the lock store is set and the tracing
        // setting is off.
        return (Prefs.forName("lock")
                .getBoolean("sp_key_lock_state", false) && !BrowserSettings.getInstance().isEnableTracing());
    }

    public static boolean isPrivacyFolder(RecordInfo recordInfo, Context mContext) {
        boolean isFlag = false;
        if (recordInfo != null) {
            // All five conditions must hold: a non-empty title, a root parent, the folder type,
            // privacy 1, and a title equal, ignoring case, to the privacy string.
            if (!(TextUtils.isEmpty(recordInfo.getTitle())) && recordInfo.getParent() == 0 && recordInfo.getType() == 1 && recordInfo.getIsPrivacy() == 1) {
                if (recordInfo.getTitle().equalsIgnoreCase(mContext.getResources().getString(R.string.zt))) {
                    isFlag = true;
                }
            }
        }
        return isFlag;
    }

    public static boolean hasColumn(SQLiteDatabase db, String tableName, String columnName) {
        Cursor c = null;
        boolean exist = false;
        try {
            // LIMIT 0 returns no rows but still reports the table's columns, so the name can be
            // checked without reading data; tableName is placed into the SQL unchanged, and any
            // failure, such as a missing table, gives false.
            c = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            if (c != null && c.getColumnIndex(columnName) != -1) {
                exist = true;
            }
        } catch (Exception e) {
            // 查询失败按列不存在处理
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return exist;
    }

    public static final void deleteChildren(Context context,int parentId){
        // Deletes only direct children; the contents of child folders stay until deleteFolderTree
        // recurses into them.
        context.getContentResolver().delete(BrowserContract.BookmarksTable.contentUri, "parent=" + parentId, null);
    }

    public static List<RecordInfo> mergeOnlineBookmarks(Context cx, List<RecordInfo> onLineList) {
        List<RecordInfo> list = null;

        // The local list is read first so that it is returned unchanged when there is nothing
        // online to merge; both reads leave out rows with a non-zero privacy value and can return
        // null.
        list = BookmarkManager.getNonPrivateBookmarks(cx);
        if (onLineList != null && !onLineList.isEmpty()) {
            insertAll(cx,onLineList);
            list = BookmarkManager.getNonPrivateBookmarks(cx);

        }
        return list;
    }

    public static int findId(String whereClause, Context context) {
        // Returns the first matching _id, or 0 when nothing matches or no cursor comes back.
        Cursor cursor = context.getContentResolver().query(BrowserContract.BookmarksTable.contentUri,
                new String[]{"_id"}, whereClause, null, null);
        int id = 0;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                id = cursor.getInt(0);
            }
            cursor.close();
        }
        return id;
    }

    public static int ensureDefaultFolder(Context context) {
        // Creates the default folder at the root with privacy 2 when it is missing (1 on success,
        // 2 if the insert fails); returns 3 and changes nothing when it already exists.
        if (getDefaultFolderId(context) == 0) {
            ContentValues values = new ContentValues();
            values.put("title", context.getResources().getString(R.string.a0g));
            values.put("folder", Integer.valueOf(1));
            values.put("created", Long.valueOf(System.currentTimeMillis()));
            values.put("parent", Integer.valueOf(0));
            values.put("privacy", Integer.valueOf(2));
            return context.getContentResolver().insert(BrowserContract.BookmarksTable.contentUri, values) != null ? 1 : 2;
        }
        return 3;
    }

    /**
     * 删除文件夹及其下所有内容
     */
    public static void deleteFolderTree(Context context, int parentId) {
        // -1 is findFolderId's not-found value, so its result can be passed here directly.
        if (parentId == -1) {
            return;
        }
        //查询所有的子文件夹
        ArrayList<RecordInfo> list = getChildIds(context, parentId);
        //删除所有的子节点
        deleteChildren(context, parentId);
        //删除该文件夹本身
        deleteBookmark(context, parentId);
        // Child folder ids were gathered before the delete, because their rows are gone by now.
        // Each recursive call still finds that folder's own children, deletes them, and finds its
        // row already removed.
        int len = list.size();
        for (int i = 0; i < len; i++) {
            deleteFolderTree(context, list.get(i).getId());
        }
    }

    public static final Cursor queryHistoryByUrl(ContentResolver cr, String url) {
        boolean isHttps = false;
        if (url.startsWith("http://")) {
            url = url.substring(7);
        } else if (url.startsWith("https://")) {
            url = url.substring(8);
            isHttps = true;
        }
        if (url.startsWith("www.")) {
            url = url.substring(4);
        }
        StringBuilder sb = new StringBuilder("url = ");
        if (isHttps) {
            // Each literal is escaped with appendEscapedSQLString, so quotes inside the URL stay
            // within the SQL string.
            DatabaseUtils.appendEscapedSQLString(sb, "https://" + url);
            appendOrUrl(sb);
            DatabaseUtils.appendEscapedSQLString(sb, "https://www." + url);
        } else {
            DatabaseUtils.appendEscapedSQLString(sb, url);
            appendOrUrl(sb);
            String wwwUrl = "www."+ url;
            DatabaseUtils.appendEscapedSQLString(sb, wwwUrl);
            appendOrUrl(sb);
            DatabaseUtils.appendEscapedSQLString(sb, "http://" + url);
            appendOrUrl(sb);
            DatabaseUtils.appendEscapedSQLString(sb, "http://" + wwwUrl);

        }
        return cr.query(BrowserContract.HistoryTable.contentUri, BrowserContract.HistoryTable.projection, sb.toString(), null, null);
    }

    public static boolean hasBookmarks(String whereClause, Context context) {
        // True when any bookmark row matches whereClause, which is passed without selection args;
        // a null cursor counts as no match.
        Cursor cursor = context.getContentResolver().query(BrowserContract.BookmarksTable.contentUri, new String[]{"_id"}, whereClause, null, null);
        int count = 0;
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return count > 0;
    }

    public static Bitmap getFavicon(ContentResolver contentResolver, String url) {
        // Favicons are read from the history table by exact url, not from bookmarks; the result is
        // null when no row matches, the blob is empty, or the bytes do not decode.
        Cursor cursor = contentResolver.query(BrowserContract.HistoryTable.contentUri, new String[]{"favicon"}, "url=?", new String[]{url}, null);
        Bitmap bitmap = null;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                byte[] blob = cursor.getBlob(0);
                if (blob != null && blob.length > 0) {
                    bitmap = BitmapFactory.decodeByteArray(blob, 0, blob.length);
                }
            }
            cursor.close();
        }
        return bitmap;
    }


    public static final void trimHistory(ContentResolver cr) {
        Cursor c = null;
        try {
            // Sorted by created ascending, so the first rows are the oldest.
            c = cr.query(BrowserContract.HistoryTable.contentUri, ID_CREATED_COLUMNS, null, null, "created");
            // Runs only at 3000 or more rows; then up to five of the oldest rows are deleted one
            // id at a time, stopping early if the cursor runs out.
            if (c != null && c.moveToFirst() && c.getCount() >= 3000) {
                // 历史记录过多时删除最早的几条
                for (int i = 0; i < 5; i++) {
                    int id = c.getInt(0);
                    cr.delete(BrowserContract.HistoryTable.contentUri, "_id = " + id, null);
                    if (!c.moveToNext()) {
                        break;
                    }
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

}
