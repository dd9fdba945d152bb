/*
 * Opens the current account's SQLite bookmark database and schedules delayed saves through a
 * Handler. openDatabase builds a per-user file path in the app-private bookmark directory and
 * passes it to SessionDatabases. SessionDatabases keeps handles for one path at a time and closes
 * them when the path changes. scheduleSave marks the user's save as pending in shared preferences,
 * then replaces any queued MSG_SAVE message with a new delayed one. release closes the handles and
 * drops the handler and context.
 */
package app.bookmark;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.async.FileNameEncoder;
import app.async.PrefsUtils;
import browser.settings.BrowserSettings;
import app.base.lib.core.util.Logger;
import app.text.TextBuilder;

import java.io.File;

//同步管理器
public class BookmarkDbManager {

    public static final String TAG               = "c";

    public static final int ERROR_CODE     = -101;
    /**
     * Name of the bookmark table; MemoryBookmarkStore queries the same name written as a literal.
     */
    public static final String TABLE_FAV    = "tb_fav";
    /**
     * Indexed by the writeable argument of buildDbName; with one entry, only index 0 is valid and
     * any other index throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] DB_NAME_FORMAT = { "bookmark.%s.db"};

    public BookmarkDataChange account;
    public BookmarkAccount bookmarkAccount;
    public Context context;
    public Handler handler;
    public SessionDatabases sessions = null;
    public Object lock = new Object();
    public boolean closed = false;

    public BookmarkDbManager(Context context, BookmarkAccount bookmarkAccount, BookmarkDataChange account) {
        this.account = account;
        this.bookmarkAccount = bookmarkAccount;
        init(context);
    }

    /**
     * Runs only while context is null, so repeat calls are ignored until release clears it;
     * keeping the application context avoids holding the caller's shorter-lived context.
     */
    public void init(Context context) {
        if (this.context != null) {
            return;
        }
        this.context = context.getApplicationContext();
        sessions = new SessionDatabases();
    }


    public final void closeConnections() {
        if (sessions != null) {
            sessions.closeAll();
        }
    }

    /**
     * Handles close first, then queued MSG_SAVE messages are removed so no save is delivered
     * afterwards; scheduleSave must not be called after this because handler is null.
     */
    public void release() {
        closeConnections();
        if (handler != null) {
            handler.removeMessages(MSG_SAVE);
        }
        handler = null;
        context = null;
    }


    /**
     * Holds at most one writable and one read-only handle, both for currentPath.
     */
    public static class SessionDatabases {

        public String            currentPath = null;
        public SQLiteDatabase    writable    = null;
        public SQLiteDatabase    readOnly    = null;

        private synchronized SQLiteDatabase openReadOnly(String path) {
            if (readOnly == null || (!readOnly.isOpen())) {
                readOnly = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            }
            return readOnly;
        }

        private synchronized SQLiteDatabase openWritable(String path) {
            if (writable == null || (!writable.isOpen())) {
                writable = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                // use the DELETE journal mode instead of write-ahead logging
                String ret = DatabaseUtils.stringForQuery(writable, "PRAGMA journal_mode=DELETE", null);
                if (!ret.equalsIgnoreCase("DELETE")) {
                    Logger.w("BookmarkSessionManager", "setting journal_mode to DELETE failed for db: "
                            + writable.getPath() + " (on pragma set journal_mode, sqlite returned:"+ ret);
                }
            }
            return writable;
        }

        /**
         * currentPath is set even when the file is missing, so a failed call still closes the
         * previous path's handles. A null or nonexistent path throws IllegalArgumentException.
         */
        public SQLiteDatabase readDatabase(String path) {
            if (path != null) {
                if (!path.equals(currentPath)) {
                    closeAll();
                }
                currentPath = path;
                if (new File(path).exists()) {
                    return openReadOnly(path);
                }
            }
            throw new IllegalArgumentException(TextBuilder.join("database not exists: ", path));
        }

        /**
         * Same path switching and existence check as readDatabase, but hands out the read-write
         * handle.
         */
        public SQLiteDatabase writeDatabase(String path) {
            if (path != null) {
                if (!path.equals(currentPath)) {
                    closeAll();
                }
                currentPath = path;
                if (new File(path).exists()) {
                    return openWritable(path);
                }
            }
            throw new IllegalArgumentException(TextBuilder.join("database not exists: ", path));
        }

        /**
         * Only open handles are closed and nulled; a handle closed elsewhere stays referenced, and
         * the open methods replace it because they check isOpen.
         */
        public synchronized void closeAll() {
            if (writable != null && writable.isOpen()) {
                writable.close();
                writable = null;
            }
            if (readOnly != null && readOnly.isOpen()) {
                readOnly.close();
                readOnly = null;
            }
        }
    }

    /**
     * Returns null when there is no session holder, the manager is marked closed or the username
     * is empty. The argument only selects the file name; the result is always the read-write
     * handle, and a missing file throws.
     */
    public SQLiteDatabase openDatabase(int writable) {
        if (sessions == null || closed || TextUtils.isEmpty(bookmarkAccount.getUsername())) {
            return null;
        }
        File dbFile = getDbFile(context, bookmarkAccount.getUsername(), writable);
        return sessions.writeDatabase(dbFile.getPath());
    }
    public static final int MSG_SAVE     = 0x01;
    public static final int SAVE_DELAY_MS = 60 * 1000;

    public final void scheduleSave() {
        scheduleSaveDelayed(SAVE_DELAY_MS);
    }

    /**
     * The pending flag is written first, then any queued MSG_SAVE is removed and a new one posted.
     * Example: calls at 0 s and 30 s with the 60 000 ms default leave one message, due at 90 s.
     */
    public final void scheduleSaveDelayed(int delayMillis) {
        markPending(bookmarkAccount.getUsername(), true);
        handler.removeMessages(MSG_SAVE);
        Message msg = Message.obtain(handler, MSG_SAVE);
        handler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * Example: index 0 gives bookmark.<encoded username>.db, with FileNameEncoder producing the
     * username part.
     */
    public final String buildDbName(String userName, int writeable) {
        return String.format(DB_NAME_FORMAT[writeable], FileNameEncoder.encode(userName));
    }

    public final File getDbFile(Context context, String userName, int writeable) {
        File dir = context.getDir("bookmark", Context.MODE_PRIVATE);
        String dbName = buildDbName(userName, writeable);
        return new File(dir, dbName);
    }

    /**
     * Stores the flag under username + ".pending"; does nothing when BrowserSettings has no
     * instance.
     */
    public final void markPending(String username, boolean pending) {
        BrowserSettings settings = BrowserSettings.getInstance();
        if (settings == null) {
            return;
        }
        SharedPreferences.Editor editor = settings.getPrefsEditor();
        editor.putBoolean(username + ".pending", pending);
        PrefsUtils.commitEditor(editor);
    }


}
