/*
 * Reads, records and deletes rows of the user-input history table, each tagged with a type code
 * from TypeCodes. Reads filter by type, except typeZero, which returns every row, and they order
 * by _id descending, newest first. saveInput is the write path: it honours the tracing setting and
 * completes addresses. For typeZero and typeOne it moves an existing duplicate to the top by
 * deleting it and inserting a fresh row. addRecord, loadUrl and clearHistory only forward to
 * saveInput or deleteByType.
 */
package app.bookmarks;

import android.content.AsyncQueryHandler;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import app.async.FileNameEncoder;
import app.async.UrlUtils;
import browser.settings.BrowserSettings;

public class UserInputHistory {

    public Context context;

    public UserInputHistory(Context context) {
        // Keeps the application context so the object does not hold on to the caller's own
        // context.
        this.context = context.getApplicationContext();
    }

    public void queryByType(int type, AsyncQueryHandler mAsyncQueryHandler) {
        if (type != BrowserContract.TypeCodes.typeZero) {
            // Token 0 and a null cookie; results arrive through the handler's onQueryComplete, and
            // a null projection returns every column.
            mAsyncQueryHandler.startQuery(0, null, BrowserContract.UserInputHistoryTable.contentUri, null,
                    BrowserContract.UserInputHistoryTable.type + "=?", new String[]{Integer.toString(type)}, BrowserContract.UserInputHistoryTable.id + " desc");
        } else {
            mAsyncQueryHandler.startQuery(0, null, BrowserContract.UserInputHistoryTable.contentUri, null,
                    null, null, BrowserContract.UserInputHistoryTable.id + " desc");
        }
    }

    /**
     * Synchronous form of queryByType; the caller owns the returned cursor, which may be null, and
     * must close it.
     */
    public Cursor getCursorByType(int type) {
        Cursor c = null;
        if (type != BrowserContract.TypeCodes.typeZero) {
            c = context.getContentResolver().query(BrowserContract.UserInputHistoryTable.contentUri, null,
                    BrowserContract.UserInputHistoryTable.type + "=?", new String[]{Integer.toString(type)}, BrowserContract.UserInputHistoryTable.id + " desc");
        } else {
            c = context.getContentResolver().query(BrowserContract.UserInputHistoryTable.contentUri, null,
                    null, null, BrowserContract.UserInputHistoryTable.id + " desc");
        }
        return c;
    }

    /**
     * 保存历史记录
     */
    public Uri saveInput(String address, String name, int type) {
        // With tracing off nothing is stored and the caller gets null.
        if (!BrowserSettings.getInstance().isEnableTracing()) { // 记录历史开关已关闭时不执行历史记录操作
            return null;
        }
        address = FileNameEncoder.normalize(address);
        name = FileNameEncoder.normalize(name);
        Cursor c = null;
        ContentValues values = new ContentValues();
        // 自动补全
        if (address != null && !TextUtils.isEmpty(address)) {
            address = UrlUtils.fixUrl(address);
            address = UrlUtils.hasScheme(address) ? address : ("http://" + address);
        }
        values.put(BrowserContract.UserInputHistoryTable.url, address);
        values.put(BrowserContract.UserInputHistoryTable.title, name);
        values.put(BrowserContract.UserInputHistoryTable.type, type);

        // 校验重复
        if (address != null && type == BrowserContract.TypeCodes.typeZero) {
            try {
                c = context.getContentResolver().query(BrowserContract.UserInputHistoryTable.contentUri, null,
                        BrowserContract.UserInputHistoryTable.url + "=? and " + BrowserContract.UserInputHistoryTable.type + "=?",
                        new String[]{address, Integer.toString(type)}, BrowserContract.UserInputHistoryTable.id + " desc");
                if (c != null && c.moveToFirst()) {
                    context.getContentResolver().delete(BrowserContract.UserInputHistoryTable.contentUri,
                            BrowserContract.UserInputHistoryTable.url + "=? and " + BrowserContract.UserInputHistoryTable.type + "=?",
                            new String[]{address, Integer.toString(type)});
                    values.put(BrowserContract.UserInputHistoryTable.title,
                            c.getString(c.getColumnIndex(BrowserContract.UserInputHistoryTable.title)));
                    c.close();
                    return context.getContentResolver().insert(BrowserContract.UserInputHistoryTable.contentUri, values);
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        // Search terms stay unique per title: the old rows are dropped and the new values, url
        // included, are inserted. If that insert fails, null is returned after the old rows are
        // already gone.
        if (name != null && type == BrowserContract.TypeCodes.typeOne) {
            try {
                c = context.getContentResolver().query(BrowserContract.UserInputHistoryTable.contentUri, null,
                        BrowserContract.UserInputHistoryTable.title + "=? and " + BrowserContract.UserInputHistoryTable.type + "=?",
                        new String[]{name, Integer.toString(type)}, BrowserContract.UserInputHistoryTable.id + " desc");
                if (c != null && c.moveToFirst()) {
                    context.getContentResolver().delete(BrowserContract.UserInputHistoryTable.contentUri,
                            BrowserContract.UserInputHistoryTable.title + "=? and " + BrowserContract.UserInputHistoryTable.type + "=?",
                            new String[]{name, Integer.toString(type)});

                    try {
                        return context.getContentResolver().insert(BrowserContract.UserInputHistoryTable.contentUri, values);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    return null;
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        // Other types, and typeZero or typeOne entries with no existing match, are inserted
        // without any check.
        try {
            return context.getContentResolver().insert(BrowserContract.UserInputHistoryTable.contentUri, values);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * 刪除所有
     */
    public int deleteAll() {
        // Returns the number of rows the provider reports deleted.
        return context.getContentResolver().delete(BrowserContract.UserInputHistoryTable.contentUri, null, null);
    }

    /**
     * For example, type 1 removes the search-page entries, which is what
     * SearchHistory.clearSearches relies on.
     */
    public int deleteByType(int type) {
        return context.getContentResolver().delete(BrowserContract.UserInputHistoryTable.contentUri,
                BrowserContract.UserInputHistoryTable.type + "=?", new String[]{Integer.toString(type)});
    }

    public int deleteByTypeAndTitle(int type, String title) {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(BrowserContract.UserInputHistoryTable.contentUri, null,
                    BrowserContract.UserInputHistoryTable.title + "=? and " + BrowserContract.UserInputHistoryTable.type + "=?",
                    new String[]{title, Integer.toString(type)}, BrowserContract.UserInputHistoryTable.id + " desc");
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }

        }

        // Removes the rows matching both title and type and returns how many were deleted.
        return context.getContentResolver().delete(BrowserContract.UserInputHistoryTable.contentUri,
                BrowserContract.UserInputHistoryTable.title + "=? and " + BrowserContract.UserInputHistoryTable.type + "=?",
                new String[]{title, Integer.toString(type)});
    }

    /** the address bar's names of saveInput / deleteByType */
    public Uri addRecord(String address, String name, int type) {
        return saveInput(address, name, type);
    }

    /**
     * Only records the entry, exactly like saveInput; it opens nothing.
     */
    public Uri loadUrl(String address, String name, int type) {
        return saveInput(address, name, type);
    }

    public int clearHistory(int type) {
        return deleteByType(type);
    }
}
