/*
 * Records pending bookmark changes for one account in a per-user SQLite file, so that additions
 * and deletions can be read back later as a change list. The constructor checks the account and
 * opens the database through attachContext. The add, delete and write methods then stamp each row
 * with a change type, remove any row with the same title, url, parent_id and change type, and
 * insert the new row, so each change key is stored once. loadChanges reads the stored changes back
 * in insertion order. deleteFiles and detachContext close the handle, and writes then do nothing
 * until attachContext runs again.
 */
package app.bookmark;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.lornelio.browser.model.RecordInfo;

import app.async.FileNameEncoder;
import app.base.lib.core.util.Logger;

import java.io.File;
import java.util.ArrayList;

public class BookmarkDataChange {
    public static final String TAG = "BookmarkDataChange";

    /**
     * getDbFileName appends the encoded username and ".db" to this prefix; deleteFiles also
     * removes the matching -shm, -wal and -journal side files.
     */
    public static final String FILE_PREFIX = "datachange_";
    /**
     * No change.
     */
    public static final int CHANGE_NONE = 0;
    /**
     * An addition.
     */
    public static final int CHANGE_ADD = 1;
    /**
     * A deletion.
     */
    public static final int CHANGE_DELETE = 2;

    public static final int MAX_RECORDS = 10;
    /**
     * Database version.
     */
    public static final int DB_VERSION = 4;
    /**
     * Table name.
     */
    public static final String TABLE_NAME = "tb_fav";
    /**
     * Table creation statement.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS [tb_fav] ([key] INTEGER PRIMARY KEY AUTOINCREMENT,[id] int default -1,[parent_id] int default 0,[is_folder] tinyint check(is_folder in (0,1)),[title] varchar(256),[url] varchar(1024),[pos] int default 0,[create_time] bigint,[last_modify_time] bigint default 0,[is_best] tinyint default 0,[reserved] int default 0,[changetype] int default 0)";
    /**
     * Fields.
     */
    public static final String[] COLUMNS = {
            "id","parent_id","is_folder","title","url","create_time","pos","last_modify_time","is_best","reserved","changetype"
    };

    /**
     * Holds CHANGE_ADD or CHANGE_DELETE. A row inserted without this column keeps the default 0
     * (CHANGE_NONE), and loadChanges skips such rows.
     */
    public static final String COLUMN_CHANGE_TYPE = "changetype";

    /**
     * Its username names the database file; the constructor guarantees the account is non-null and
     * the username is non-empty.
     */
    public BookmarkAccount user = null;
    /**
     * Writable handle opened by openDatabase. It is null after a failed open or after
     * closeDatabase, and every query and write then returns early.
     */
    public SQLiteDatabase database = null;
    /**
     * getDbFile and deleteFiles dereference this, so they require an attached context.
     */
    public Context context = null;

    /**
     * Creates the change table on the first open of the per-user file and rebuilds it when the
     * stored version is older.
     */
    public class DbHelper extends SQLiteOpenHelper {
        public DbHelper(Context context, String dbName, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, dbName, factory, version);
        }
        private void createTable(SQLiteDatabase db) {
            try {
                // The columns and their order match CREATE_TABLE_SQL and the COLUMNS array.
                // Because key autoincrements, ascending key order is insertion order. A failure
                // here is printed and swallowed, which leaves the file without a table.
                db.execSQL("CREATE TABLE IF NOT EXISTS ["+TABLE_NAME+"] ("+
                        "[key] INTEGER PRIMARY KEY AUTOINCREMENT,"
                        +"[id] int default -1,"
                        +"[parent_id] int default 0,"
                        +"[is_folder] tinyint check(is_folder in (0,1)),"
                        +"[title] varchar(256),"
                        +"[url] varchar(1024),"
                        +"[pos] int default 0,"
                        +"[create_time] bigint,"
                        +"[last_modify_time] bigint default 0,"
                        +"[is_best] tinyint default 0,"
                        +"[reserved] int default 0,"
                        +"[changetype] int default 0"
                        +")");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTable(db);
        }

        /**
         * Runs when the file's stored version is below DB_VERSION. Dropping and recreating the
         * table discards every pending change in it. The drop's exception is swallowed so that
         * createTable still runs when the table is absent.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // we do not support any upgrading.
            try {
                db.execSQL("DROP TABLE "+TABLE_NAME);
            } catch (Exception e) {
                // ignore this exception.
            }
            createTable(db);
        }
    }
    public DbHelper dbHelper = null;

    /**
     * The file name is derived from the username, so a null account or an empty name is rejected.
     * Opening can still fail silently and leave database null.
     */
    public BookmarkDataChange(Context context,BookmarkAccount user) {
        if(user == null || TextUtils.isEmpty(user.getUsername())) {
            throw new IllegalArgumentException("username must not be empty");
        }
        this.user = user;
        this.attachContext(context);
    }

    /**
     * Attach a context to this instance.
     */
    public void attachContext(Context context) {
        this.context = context;
        // openDatabase does nothing while dbHelper exists, so attaching twice keeps the first
        // handle.
        this.openDatabase();
    }

    /**
     * Detach the bound context.
     */
    public void detachContext() {
        // Closing first nulls dbHelper, which lets a later attachContext open a fresh helper.
        this.closeDatabase();
        this.context = null;
    }

    private String getDbFileName() {
        return FILE_PREFIX+ FileNameEncoder.encode(user.getUsername())+".db";
    }

    /**
     * Delete data from a change set. The changes specified by bookmarks-db-changeset
     * will be marked as delete.
     *
     * @param changes the bookmarks to be deleted.
     */

    public void deleteChanges(ArrayList<ContentValues> changes) {
        try {
            if(changes != null ) {
                int size = changes.size();
                if(size > 0)
                {
                    for(int i=0;i<size;i++)
                    {
                        ContentValues values = changes.get(i);
                        if(values != null)
                        {
                            // The type is set before deleteMatching because its where clause
                            // includes changetype. Only an earlier delete record for the same
                            // bookmark is replaced; an add record for it stays.
                            values.put(COLUMN_CHANGE_TYPE, CHANGE_DELETE);
                            // deleteMatching parses parent_id with Integer.parseInt, so an entry
                            // without it throws. The catch sits outside the loop, so the remaining
                            // entries are then skipped.
                            deleteMatching(values);
                            insertValues(values);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void deleteFiles() {
        // The helper is closed before its files are removed. context must still be attached here.
        this.closeDatabase();
        String dbName = getDbFileName();
        // A failure on the main file is logged as an error. The side files are logged only as
        // warnings, since WAL and journal files exist only in some journal modes.
        boolean deleted = context.getDatabasePath(dbName).delete();
        if(deleted == false) {
            Logger.error(TAG, "changed db files deletion failed.");
        }
        deleted = context.getDatabasePath(dbName+"-shm").delete();
        if(deleted == false) {
            Logger.warn(TAG, "Temporary db files deletion failed (shm).");
        }
        deleted = context.getDatabasePath(dbName+"-wal").delete();
        if(deleted == false) {
            Logger.warn(TAG, "Temporary db files deletion failed (wal).");
        }
        deleted = context.getDatabasePath(dbName+"-journal").delete();
        if(deleted == false) {
            Logger.warn(TAG, "Temporary db files deletion failed (journal).");
        }
    }

    /**
     * Add changes.
     * The changes specified by bookmarks-db-changeset will be marked as add.
     * @param changes the bookmarks to be added.
     */
    public void addChanges(ArrayList<ContentValues> changes) {
        try {

            if(changes != null ) {
                int now = changes.size();
                if(now > 0) {
                    for(int i=0;i<now;i++)
                    {
                        ContentValues values = changes.get(i);
                        // addChange catches its own exceptions, so one bad entry does not stop the
                        // rest of the list.
                        addChange(values);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Write a bookmark entry to the specified table.
     */
    public void writeRecords(ArrayList<RecordInfo> records) {
        if(records == null || records.size() <= 0)
        {
            return;
        }
        SQLiteDatabase db = database;

        if (db== null) {
            return;
        }
        // Any transaction left open is ended first, and ending it without success rolls it back.
        // beginTransaction then starts a fresh top-level transaction instead of nesting.
        if (db.inTransaction()) {
            db.endTransaction();
        }
        try {

            db.beginTransaction();
            // One ContentValues is reused and cleared for each record, so a changetype put for one
            // record cannot leak into the next.
            ContentValues values = new ContentValues();
            for(int i=0,size=records.size();i<size;i++)
            {
                RecordInfo item = records.get(i);
                values.clear();
                // The indexes follow COLUMNS: 0 id, 3 title, 4 url, 1 parent_id, 2 is_folder, 6
                // pos, 5 create_time, 7 last_modify_time. is_best and reserved take their column
                // defaults.
                values.put(COLUMNS[0], item.getId());
                values.put(COLUMNS[3], item.getTitle());
                values.put(COLUMNS[4], item.getUrl());
                values.put(COLUMNS[1], item.getParent());
                values.put(COLUMNS[2], item.getType());
                values.put(COLUMNS[6], item.getPos());
                values.put(COLUMNS[5], item.getCreateTime());
                values.put(COLUMNS[7], item.getLastModifyTime());
                //删除重复项
                if(item.getChangeType() == BookmarkDataChange.CHANGE_ADD || item.getChangeType() == BookmarkDataChange.CHANGE_DELETE)
                {
                    // Uses the same key as deleteByKey. A record with any change type other than
                    // add or delete is neither deleted nor inserted.
                    db.delete(TABLE_NAME, "title= ? and url= ? and parent_id= ?and changetype=?", new String[]{item.getTitle(), item.getUrl(),String.valueOf(item.getParent()),String.valueOf(item.getChangeType())});
                }

                if(item.getChangeType() == BookmarkDataChange.CHANGE_ADD)
                {
                    values.put(COLUMN_CHANGE_TYPE, BookmarkDataChange.CHANGE_ADD);
                    db.insert(TABLE_NAME,null,values);
                }else if(item.getChangeType() == BookmarkDataChange.CHANGE_DELETE)
                {
                    values.put(COLUMN_CHANGE_TYPE, BookmarkDataChange.CHANGE_DELETE);
                    db.insert(TABLE_NAME,null,values);
                }

            }
            // Reached only if no statement threw. Otherwise the finally block ends the transaction
            // unmarked, and the whole batch rolls back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            db.endTransaction();
        }
    }

    /**
     * 获取数据库文件
     */
    public File getDbFile()
    {
        return context.getDatabasePath(getDbFileName());
    }

    /**
     * 获取数据库对象
     */
    public SQLiteDatabase getDatabase()
    {
        return this.database;
    }

    /**
     * 是否有改变
     */
    public boolean hasChanges() {
        // No selection is passed, so a row of either change type counts. The limit rides in the
        // order clause and fetches at most one row.
        Cursor cursor = queryTable(null,"id desc limit 1");
        boolean ret = false;
        try
        {
            if (cursor != null)
            {
                if(cursor.moveToNext()) {
                    ret = true;
                }
            }
        }catch (Exception e)
        {

        }finally {
            // The cursor is closed even if moveToNext throws; that exception leaves ret false.
            if(cursor!=null)
                cursor.close();
        }

        return ret;
    }

    /**
     * Clear table.
     */
    public boolean clearTable() {
        SQLiteDatabase db = database;
        if (db== null) {
            return false;
        }
        try {
            // A null where clause removes all rows. The method returns false only when no database
            // is open or the delete threw.
            db.delete(TABLE_NAME, null, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The database is closed before the helper. Both fields are nulled so that openDatabase builds
     * a new helper next time.
     */
    private void closeDatabase() {
        if(this.database != null) {
            this.database.close();
            this.database = null;
        }
        if(this.dbHelper != null) {
            this.dbHelper.close();
            this.dbHelper = null;
        }
    }
    private void openDatabase() {
        try {
            String name = user.getUsername();
            // An existing helper means the database is already open, so repeated calls do not open
            // a second handle.
            if(dbHelper != null) {
                // do nothing
            } else if(context != null && !TextUtils.isEmpty(name)) {
                String file = getDbFileName();
                dbHelper = new DbHelper(context,file,null,DB_VERSION);
                // getWritableDatabase creates the file and runs onCreate or onUpgrade as needed.
                // Any exception is swallowed and leaves database null.
                database = dbHelper.getWritableDatabase();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads by position in COLUMNS order, so index 0 is id and index 10 is changetype for a cursor
     * from queryTable. On a read error the partly filled values are returned.
     */
    private ContentValues cursorToValues(Cursor cursor) {
        ContentValues values = null;
        try {
            if (cursor != null) {
                values = new ContentValues();
                values.put("id", cursor.getInt(0));
                values.put("title", cursor.getString(3));
                values.put("url", cursor.getString(4));
                values.put("parent_id", cursor.getInt(1));
                values.put("is_folder", cursor.getInt(2));
                values.put("create_time", cursor.getLong(5));
                values.put("pos", cursor.getInt(6));
                values.put("last_modify_time", cursor.getLong(7));
                values.put("is_best", cursor.getInt(8));
                values.put("reserved", cursor.getInt(9));
                values.put(COLUMN_CHANGE_TYPE, cursor.getInt(10));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return values;
    }



    /**
     * Delete data.
     */
    private long deleteMatching(ContentValues values) {
        long code = -1;
        String title = null;
        String url = null;
        int parentId = -1;
        int changeType = 0;
        if(values != null) {
            title = values.getAsString("title");
            url = values.getAsString("url");
            // Both values are read as strings and parsed, so a missing parent_id or changetype
            // throws NumberFormatException to the caller.
            parentId = Integer.parseInt(values.getAsString("parent_id"));
            changeType = Integer.parseInt(values.getAsString("changetype"));
            // Without both a title and a url no delete is attempted, and -1 is returned.
            if(url != null && title != null) {
                code = deleteByKey(title, url, parentId, changeType);
            }
        }
        return code;
    }

    private long deleteByKey(String title,String url,int parentId,int changetype) {
        long code = -1;
        if(url != null) {
            SQLiteDatabase db = database;
            if(db != null) {
                String whereClause = "title= ? and url= ? and parent_id= ?and changetype=?";
                String[] whereArgs = {title, url,String.valueOf(parentId),String.valueOf(changetype)};

                // Returns the number of rows removed; it stays -1 when url is null or no database
                // is open.
                code = db.delete(TABLE_NAME, whereClause, whereArgs);
            }
        }
        return code;
    }

    /**
     * Insert new data.
     */
    private long insertValues(ContentValues values) {
        long code = -1;
        if(values != null) {
            SQLiteDatabase db = database;
            if(db != null) {
                // Returns the new row id, or -1 when the insert fails or no database is open. key
                // is assigned automatically.
                code = db.insert(TABLE_NAME, null, values);
            }
        }
        return code;
    }

    /**
     * Plain SQLite cursor query.
     */
    private Cursor queryTable(String selection,String order) {
        Cursor cursor = null;
        try {
            if(database != null) {
                // Returns null when no database is open or the query throws, so callers must check
                // for null.
                cursor = database.query(
                        TABLE_NAME,
                        COLUMNS,
                        selection, null, null, null, order);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Query ordered by key.
     */
    private Cursor queryAscending(String selection) {
        // Ascending key is insertion order because key autoincrements.
        return queryTable(selection, "key asc");
    }

    /**
     * Query changed bookmarks and folders.
     */
    public ArrayList<RecordInfo> loadChanges() {
        ArrayList<RecordInfo> records = new ArrayList<RecordInfo>();
        // Skips rows left at CHANGE_NONE and rows still holding the default id of -1. The list is
        // empty when nothing matches or no database is open.
        Cursor cursor = queryAscending("changetype<>0 and id<>-1");
        if(cursor != null) {
            try {
                RecordInfo item = null;
                while(cursor.moveToNext()) {
                    item = RecordInfo.getRecordInfoFromOnlineBookmark(cursor);
                    if(item != null)
                        records.add(item);
                }
            } finally {
                // Closed in finally so that a throwing conversion still releases the cursor.
                cursor.close();
            }
        }
        return records;
    }
    /**
     * Fills the same columns that writeRecords sets and stores them as an add; is_best and
     * reserved take their defaults.
     */
    public void addRecordChange(RecordInfo record) {
        if(record == null) return;
        ContentValues values = new ContentValues();
        values.put("id", record.getId());
        values.put("title", record.getTitle());
        values.put("url", record.getUrl());
        values.put("parent_id", record.getParent());
        values.put("is_folder", record.getType());
        values.put("pos", record.getPos());
        values.put("create_time", record.getCreateTime());
        values.put("last_modify_time", record.getLastModifyTime());
        addChange(values);
    }
    public void addChange(ContentValues values) {
        try {
            if(values != null) {
                // Overwrites any change type already in the caller's values and changes that
                // object in place.
                values.put(COLUMN_CHANGE_TYPE, CHANGE_ADD);
                deleteMatching(values);
                insertValues(values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public int updateParent(int parent,int child) {
        int rows = 0;

        if(parent > -1 && child > -1 && database != null) {
            // Only non-folder rows move. For example, updateParent(5, 12) sets parent_id to 12 on
            // every bookmark row whose parent_id is 5, while folder rows under 5 keep it. A
            // negative id or a missing database returns 0.
            String whereClause = "parent_id="+parent+" and is_folder=0";
            ContentValues values = new ContentValues();
            values.put("parent_id", child);
            rows = database.update(TABLE_NAME, values, whereClause, null);
        }
        return rows;
    }
}
