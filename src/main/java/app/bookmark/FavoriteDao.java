/*
 * Stores a per-account tree of bookmarks and folders in the SQLite table tb_fav, where each row
 * names its parent folder by id (0 for the root) and carries a pos used for ordering. getInstance
 * hands out one instance per username, and that instance gets its database handle from the helper
 * built in its constructor. close releases the helper and the cache and drops the instance from
 * the shared map. Instance write methods read the affected rows before and after an update, pass
 * both snapshots to the change cache, then schedule a save. Static helpers query, count, insert,
 * delete subtrees and allocate pos values so that folders sort before bookmarks within a parent.
 */
package app.bookmark;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import app.resources4.AppComponents;
import app.browser.util.BrowserUtils;
import app.log.FBReaderUtil;

import com.lornelio.browser.model.RecordInfo;

import java.util.ArrayList;
import java.util.Hashtable;

public class FavoriteDao {

    /**
     * Receives row snapshots from before and after each successful instance update; close sets it
     * to null.
     */
    public BookmarkDataChange mCache;
    /**
     * Guards mDbHelper and mCache while getDatabase reads them and close clears them.
     */
    public final Object mLock = new Object();
    /**
     * Compared with RecordInfo.getType() and written into is_folder selections, where 1 marks a
     * folder and 0 a bookmark.
     */
    public static final int TYPE_BOOKMARK = 0;
    public static final int TYPE_FOLDER = 1;

    public static final String TABLE_NAME = "tb_fav";

    /**
     * Positions within COLUMNS_ALL. cursorToValues reads by these indexes, so they hold only for
     * cursors queried with COLUMNS_ALL; the first six also match COLUMNS_BASIC.
     */
    public static final int COLUMN_INDEX_ID = 0;
    public static final int COLUMN_INDEX_PARENT_ID = 1;
    public static final int COLUMN_INDEX_IS_FOLDER = 2;
    public static final int COLUMN_INDEX_TITLE = 3;
    public static final int COLUMN_INDEX_URL = 4;
    public static final int COLUMN_INDEX_CREATE_TIME = 5;
    public static final int COLUMN_INDEX_POS = 6;
    public static final int COLUMN_INDEX_LAST_MODIFY_TIME = 7;
    public static final int COLUMN_INDEX_IS_BEST = 8;
    public static final int COLUMN_INDEX_RESERVED = 9;

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_PARENT_ID = "parent_id";
    public static final String COLUMN_IS_FOLDER = "is_folder";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_URL = "url";
    public static final String COLUMN_CREATE_TIME = "create_time";
    public static final String COLUMN_POS = "pos";
    public static final String COLUMN_LAST_MODIFY_TIME = "last_modify_time";
    public static final String COLUMN_IS_BEST = "is_best";
    public static final String COLUMN_RESERVED = "reserved";

    /**
     * Projection used by queryRecords and queryChildren; it stops before pos and the later
     * columns.
     */
    public static final String[] COLUMNS_BASIC = new String[] {
            COLUMN_ID, COLUMN_PARENT_ID, COLUMN_IS_FOLDER, COLUMN_TITLE, COLUMN_URL, COLUMN_CREATE_TIME};
    public static final String[] COLUMNS_ALL = new String[] { COLUMN_ID, COLUMN_PARENT_ID,
            COLUMN_IS_FOLDER, COLUMN_TITLE, COLUMN_URL, COLUMN_CREATE_TIME, COLUMN_POS,
            COLUMN_LAST_MODIFY_TIME,COLUMN_IS_BEST, COLUMN_RESERVED };

    /**
     * Guards INSTANCES for getInstance and for the removal in close.
     */
    public static final Object LOCK = new Object();
    /**
     * Maps each username to its single live instance.
     */
    public static Hashtable<String,FavoriteDao> INSTANCES = new Hashtable<String,FavoriteDao>();
    public BookmarkAccount mAccount = null;
    /**
     * Set to null by close, after which getDatabase returns null and refresh does nothing.
     */
    public BookmarkDbManager mDbHelper;
    
    /**
     * The cache is built first because the database helper is given it; both use the application
     * context held by AppComponents.
     */
    public FavoriteDao(BookmarkAccount account){
        mAccount = account;
        mCache = new BookmarkDataChange(AppComponents.appContext,account);
        mDbHelper = new BookmarkDbManager(AppComponents.appContext, account,mCache);
    }
    
    /**
     * Returns the cached instance for the account's username and creates one on first use. A null
     * account or an empty username throws IllegalArgumentException. Two account objects with the
     * same username share one instance, which keeps the first account.
     */
    public static FavoriteDao getInstance(BookmarkAccount account) {
        synchronized (LOCK) {
            if(account == null || TextUtils.isEmpty(account.getUsername()))
                throw new IllegalArgumentException("username must not be empty: "+account);
            String aKey = account.getUsername();
            FavoriteDao oInst = INSTANCES.get(aKey);
            if(oInst == null) {
                oInst = new FavoriteDao(account);
                INSTANCES.put(aKey,oInst);
            }
            return oInst;
        }
    }
        
    /**
     * Asks the helper to schedule a save; does nothing once close has cleared it.
     */
    public void refresh(){
        if(mDbHelper != null)
            mDbHelper.scheduleSave();
    }
    
    /**
     * Releases the helper, detaches the cache and unregisters the instance; a second call finds
     * the fields null and does nothing. The map entry is removed only if it still points to this
     * object, so a newer instance for the same username stays registered. LOCK is taken inside
     * mLock here, while getInstance takes only LOCK.
     */
    public void close(){
        synchronized (mLock)
        {
            if(mDbHelper != null){
                mDbHelper.release();
                mDbHelper = null;
            }
            if(mCache != null){
                mCache.detachContext();
                mCache = null;
            }
            if(mAccount != null){
                synchronized (LOCK) {
                    String aKey = mAccount.getUsername();
                    if(aKey != null && INSTANCES.get(aKey) == this)
                        INSTANCES.remove(aKey);
                }
                mAccount = null;
            }
        }
    }
    
    static final public String buildUrlSelection(String url) {
        String url_selection = null;
        if(!TextUtils.isEmpty(url)){
            Uri uri = Uri.parse(url);
            String aScheme = uri.getScheme();
            // escape quotes for the SQL literal
            String escaped = url.replace("'", "''");
            if(TextUtils.isEmpty(aScheme)){
                url_selection = BrowserUtils.concatStrings(" (url ='", escaped, "' or url ='http://", escaped, "') ");
            }else if("http".equalsIgnoreCase(aScheme)){
                url_selection = BrowserUtils.concatStrings(" (url ='", escaped, "' or url ='", escaped.substring(7), "') ");
            } else {
                url_selection = BrowserUtils.concatStrings(" (url ='", escaped, "') ");
            }
        }
        return url_selection;
    }
    
    /**
     * Opens the database at the given path string through a session helper, counts every row with
     * countAll, and closes each opened database in finally. Returns -1 for empty input, or when
     * opening or counting throws before a count is stored.
     */
    public static int parseId(String URI){
        int ret = -1;
        if(TextUtils.isEmpty(URI))
            return ret;
        BookmarkDbManager.SessionDatabases dbs = null;
        try {
            dbs = new BookmarkDbManager.SessionDatabases();
            SQLiteDatabase database = dbs.readDatabase(URI);
            ret = countAll(database);
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            if(dbs!=null)
                dbs.closeAll();
        }
        return ret;
    }
    
    /**
     * Renumbers pos for the whole tree, starting at the root, inside one transaction. A
     * transaction already open on this handle is ended first, which rolls it back unless it was
     * marked successful. Returns false when no database is available or any step throws; the open
     * transaction is then ended without success, so nothing is committed.
     */
    public boolean reorderRoot(){
        SQLiteDatabase database = getDatabase();
        if(database == null)
            return false;
        try {
            if(database.inTransaction()){
                database.endTransaction();
            }
            database.beginTransaction();
            reorderChildren(database,0);
            database.setTransactionSuccessful();
            database.endTransaction();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if(database.inTransaction()){
                database.endTransaction();
            }
        }
        return false;
    }
    
    /**
     * Gives the children of parent_id positions 0, 1, 2 … in the order queryChildren returns them:
     * folders first, newest first within each group. It recurses depth first into each folder
     * before writing that folder's own pos. Example: folders F1 and F2 and bookmark B under the
     * root become 0, 1 and 2. A null or empty child list ends the recursion.
     */
    private void reorderChildren(SQLiteDatabase database, int parent_id){
        ArrayList<RecordInfo> reList = queryChildren( database, parent_id);
        if(reList != null && reList.size() > 0){
            for(int i=0;i<reList.size();i++){
                RecordInfo aRecord = reList.get(i);
                aRecord.setPos(i);
                if(aRecord.getType() == TYPE_FOLDER)
                    reorderChildren( database, aRecord.getId());
                updatePos(database,aRecord);
            }
        }
    }
    
    /**
     * Adds one to pos for every child of parent, or only for its bookmarks when bookmarkOnly is
     * set, which frees a slot at the low end. Returns false for a null database or an
     * SQLException.
     */
    public static boolean incrementPos(SQLiteDatabase database, int parent, boolean bookmarkOnly)
    {
        if (null == database)
        {
            return false;
        }
        try
        {
            StringBuilder command = new StringBuilder();
            command.append("update ").append(TABLE_NAME).append(" set ").append(COLUMN_POS);
            command.append(" = ").append(COLUMN_POS).append(" + 1 where ");
            command.append(COLUMN_PARENT_ID).append(" = ").append(parent);
            if (bookmarkOnly)
            {
                command.append(" and ").append(COLUMN_IS_FOLDER).append(" = 0");
            }
    
            database.execSQL(command.toString());
            return true;
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * Picks the pos for a new child of parentId and shifts existing rows when needed, so folders
     * stay ahead of bookmarks. getMinPos and getMaxPos return 0 both for a real 0 and for no rows,
     * and the branches below have to allow for that. Callers store the returned value in the
     * record themselves.
     */
    public static int allocatePos(SQLiteDatabase database, int parentId,
            boolean isBookmark) throws NullPointerException
    {
        int pos = 0;
        if (isBookmark) // 书签排在目录之后
        {
            // Lowest bookmark pos and highest folder pos under the parent.
            int minBookmarkPos = getMinPos(database, parentId, true);
            int maxFolderPos = getMaxPos(database, parentId, true);
            // Bookmarks already follow the folders, so the new bookmark goes right after the last
            // folder. Example: folders at 0 and 1, bookmarks from 2: pos is 2, which equals the
            // lowest bookmark, so all bookmarks move up to 3 and beyond. With bookmarks starting
            // at 5, pos 2 is free and is returned without a shift.
            if (minBookmarkPos > maxFolderPos)
            {
                pos = maxFolderPos + 1;
                if (minBookmarkPos <= pos)
                {
                    if (minBookmarkPos == pos) // 位置已被占用时后移已有书签
                    {
                        incrementPos(database, parentId, true);
                    }
                }
                else
                {
                    return pos;
                }
            }
            else
            {
                if (minBookmarkPos == maxFolderPos) // 若无书签则 min和max为0
                                                    // 需要额外处理
                {
                    // Example: an empty parent gives 0 and 0, so pos is 1 and both shifts touch no
                    // rows. With no folders and bookmarks at 0 and 1, the bookmarks move to 2 and
                    // 3 and the new bookmark takes 1.
                    pos = maxFolderPos + 1;
                    incrementPos(database, parentId, true);
                    incrementPos(database, parentId, true);
                }
                else
                {
                    // The lowest bookmark sits below the highest folder: pos is one past that
                    // folder and no rows are shifted.
                    pos = maxFolderPos + 1;
                }
            }
        }
        else
        // 目录排在首位
        {
            // Folders go in front of every child. With a lowest pos of 3 the new folder takes 2
            // and nothing shifts; with 0 all children move up by one and the folder takes 0. A
            // negative lowest pos leaves pos at 0 with no shift.
            int minPos = getMinPos(database, parentId, false);
            if (minPos > 0)
            {
                pos = minPos - 1;
            }
            else if (minPos == 0)
            {
                incrementPos(database, parentId, false);
            }
        }
        return pos;
    }

    /**
     * Writes only the pos column of the row with the record's id and returns whether a row
     * changed.
     */
    private boolean updatePos(SQLiteDatabase database, RecordInfo record)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("id=").append(record.getId());
        String whereClause = sb.toString();
        ContentValues nameValues = new ContentValues();
        nameValues.put(COLUMN_POS, record.getPos());
        int resut = database.update(TABLE_NAME, nameValues, whereClause, null);
        return resut > 0;
    }

    /**
     * Returns -1 for a null record, otherwise updateRecord's status code for the current database.
     */
    public final int saveRecord(Context context, RecordInfo bookmark)
    {
        if (bookmark == null) {
            return -1;
        }
        return updateRecord(getDatabase(), bookmark);
    }
    
    /**
     * Applies values to the rows matching selection and records the change in the cache. An empty
     * selection returns false at once, because a null where clause would update every row.
     * Matching rows are read before the update so their old snapshots can be removed from the
     * cache, and read again afterwards so the new ones can be added. Returns true only when rows
     * changed and the cache is attached. A null database throws inside the try and yields false.
     */
    public final boolean updateValues(Context context,ContentValues values,String selection, String[] selectionArgs) {
        if(TextUtils.isEmpty(selection))
            return false;
        boolean bOk = false;
        SQLiteDatabase database = getDatabase();
        try {
            ArrayList<ContentValues> toDel = queryValues(database,selection,selectionArgs);
            final int num = database.update(TABLE_NAME, values, selection, selectionArgs);
            if(num>0 && mCache != null){
                mCache.deleteChanges(toDel);
                ArrayList<ContentValues> toIns = queryValues(database,selection,selectionArgs);
                mCache.addChanges(toIns);
                refresh();
                bOk = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bOk;
    }

    /**
     * Opens the helper's database read-write under mLock so it cannot overlap with close. Returns
     * null after close or when opening throws, and callers must handle that null.
     */
    public SQLiteDatabase getDatabase() {
        synchronized (mLock) {
            if (mDbHelper != null) {
                try {
                    return mDbHelper.openDatabase(SQLiteDatabase.OPEN_READWRITE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }
    
    /**
     * Counts every row, folders included, by querying only the id column; a null database gives 0.
     * Query errors propagate to the caller, unlike in countBookmarks.
     */
    public static int countAll(SQLiteDatabase database){
        int ret = 0;
        Cursor cursor = null;
        try {
            if(database != null){
                cursor = database.query(TABLE_NAME, new String[] { COLUMN_ID }, null, null,
                    null, null, null);
                ret = cursor.getCount();
            }
        }finally{
            if(cursor != null)
                cursor.close();
        }
        return ret;
    }
    
    /**
     * Counts rows with is_folder 0; a null database or a failed query gives 0.
     */
    public static int countBookmarks(SQLiteDatabase database){
        int ret = 0;
        Cursor cursor = null;
        try {
            if(database != null){
                cursor = database.query(TABLE_NAME, new String[] { COLUMN_ID }, COLUMN_IS_FOLDER+"=0", null,
                    null, null, null); 
                ret = cursor.getCount();
            }
        } catch(Exception e){
            e.printStackTrace();
        } finally{
            if(cursor != null)
                cursor.close();
        }
        return ret;
    }
    
    /**
     * Returns null for a null database. Otherwise returns every bookmark row converted through
     * RecordInfo, skipping rows that convert to null; the query uses COLUMNS_ALL and no ordering.
     */
    public static ArrayList<RecordInfo> getAllBookmarks(SQLiteDatabase database){
        ArrayList<RecordInfo> reList = null;
        if(database == null)
            return reList;
        reList = new ArrayList<RecordInfo>();
        Cursor cursor = null;
        try {
            cursor = database.query(TABLE_NAME, COLUMNS_ALL, COLUMN_IS_FOLDER+"= 0", null, null, null, null);
            if ( cursor != null ) {
                while(cursor.moveToNext()){
                    RecordInfo aRecord = RecordInfo.getRecordInfoFromOnlineBookmark(cursor);
                    if(aRecord != null)
                        reList.add(aRecord);
                }
            }
        } finally {
            if(cursor != null)
                cursor.close();
        }
        return reList;
    }
    
    /**
     * Works like getAllBookmarks, but for rows with is_folder 1.
     */
    public static ArrayList<RecordInfo> getAllFolders(SQLiteDatabase database){
        ArrayList<RecordInfo> reList = null;
        if(database == null)
            return reList;
        reList = new ArrayList<RecordInfo>();
        Cursor cursor = null;
        try {
            cursor = database.query(TABLE_NAME, COLUMNS_ALL, COLUMN_IS_FOLDER+"= 1", null, null, null, null);
            if ( cursor != null ) {
                while(cursor.moveToNext()){
                    RecordInfo aRecord = RecordInfo.getRecordInfoFromOnlineBookmark(cursor);
                    if(aRecord != null)
                        reList.add(aRecord);
                }
            }
        } finally {
            if(cursor != null)
                cursor.close();
        }
        return reList;
    }

    /**
     * Turns every row matching the selection into a ContentValues snapshot of all ten columns, the
     * form the change cache receives. Errors are swallowed and keep whatever rows were read so
     * far, so an empty list can mean no match or a failure.
     */
    static public ArrayList<ContentValues> queryValues(SQLiteDatabase database,String selection, String[] selectionArgs){
        ArrayList<ContentValues> result = new ArrayList<ContentValues>();
        Cursor cursor = null;
        try {
            cursor = queryCursor( database ,selection, selectionArgs);
            if ( cursor != null ) {
                while(cursor.moveToNext()){
                    ContentValues value = cursorToValues(cursor);
                    if(value!=null)
                        result.add(value);
                }
            }
        } catch (Exception e) {
        } finally {
            if(cursor!=null)
                cursor.close();
        }
        return result;
    }
    
    /**
     * Reads the matching rows from this account's current database; after close the result is an
     * empty list.
     */
    public ArrayList<RecordInfo> queryBySelection(String selection){
        SQLiteDatabase database = getDatabase();
        return queryRecords( database, selection);
    }
    
    /**
     * Returns the basic columns of the matching rows, sorted by pos and, for equal pos, newest
     * create_time first. A null database or a failed query yields an empty or partial list, never
     * null.
     */
    private ArrayList<RecordInfo> queryRecords(SQLiteDatabase database,String selection){
        ArrayList<RecordInfo> result = new ArrayList<RecordInfo>();
        Cursor cursor = null;
        try {
            if(database != null){
                cursor = database.query(TABLE_NAME,COLUMNS_BASIC,selection, null, null, null,COLUMN_POS +" asc,"+COLUMN_CREATE_TIME +" desc");
                if ( cursor != null ) {
                    while(cursor.moveToNext()){
                        RecordInfo record = RecordInfo.getRecordInfoFromOnlineFav(cursor);
                        result.add(record);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor!=null)
                cursor.close();
        }
        return result;
    }
    
    /**
     * Opens a cursor over all columns, folders first, and the caller must close it. Returns null
     * for a null database or when the query throws, without logging.
     */
    static public Cursor queryCursor(SQLiteDatabase database,String selection, String[] selectionArgs){
        Cursor cursor = null;
        try {
            if(database != null){
                cursor = database.query(TABLE_NAME,COLUMNS_ALL,selection, selectionArgs, null, null, "is_folder desc");
            }
        } catch (Exception e) {
            
        }
        return cursor;
    }
    
    /**
     * Copies one cursor row into ContentValues by the COLUMN_INDEX_* positions, so the cursor must
     * come from a COLUMNS_ALL query such as queryCursor. A null cursor gives null. A read failure
     * leaves the values filled up to the failing column.
     */
    static public ContentValues cursorToValues(Cursor cursor){
        ContentValues value = null;
        if(cursor!=null){
            try {
                value = new ContentValues();
                value.put(COLUMN_ID,cursor.getInt(COLUMN_INDEX_ID));
                value.put(COLUMN_TITLE,cursor.getString(COLUMN_INDEX_TITLE));
                value.put(COLUMN_URL,cursor.getString(COLUMN_INDEX_URL));
                value.put(COLUMN_PARENT_ID,cursor.getInt(COLUMN_INDEX_PARENT_ID));
                value.put(COLUMN_IS_FOLDER,cursor.getInt(COLUMN_INDEX_IS_FOLDER));
                value.put(COLUMN_CREATE_TIME,cursor.getLong(COLUMN_INDEX_CREATE_TIME));
                value.put(COLUMN_POS,cursor.getInt(COLUMN_INDEX_POS));
                value.put(COLUMN_LAST_MODIFY_TIME,cursor.getLong(COLUMN_INDEX_LAST_MODIFY_TIME));
                value.put(COLUMN_IS_BEST,cursor.getInt(COLUMN_INDEX_IS_BEST));
                value.put(COLUMN_RESERVED,cursor.getInt(COLUMN_INDEX_RESERVED));
            } catch (Exception e) {
                
            }
        }
        return value;
    }
    
    /**
     * Returns the lowest pos among the children of parentId, or among its bookmarks only. LIMIT 1
     * is passed inside the order-by argument, so only the first sorted row is read. No rows, a
     * null database or an error all give 0.
     */
    public static int getMinPos(SQLiteDatabase database, int parentId,
            boolean bookmarkOnly)
    {
        if (null == database)
        {
            return 0;
        }
        
        String selection = bookmarkOnly ? COLUMN_PARENT_ID + " = ? AND " + COLUMN_IS_FOLDER + " = 0" : COLUMN_PARENT_ID + "= ?";
        Cursor cursor = null;
        try
        {
            String[] selectionArgs = new String[] { String.valueOf(parentId) };
            cursor = database.query(TABLE_NAME, COLUMNS_ALL, selection, selectionArgs, null,
                    null, COLUMN_POS + " ASC LIMIT 1");
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext())
            {
                RecordInfo record = RecordInfo.getRecordInfoFromOnlineBookmark(cursor);
                if (null != record)
                {
                    return record.getPos();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Returns the highest pos, optionally among folders only, by sorting in descending order, and
     * otherwise works like getMinPos. It also returns 0 when nothing matches.
     */
    public static int getMaxPos(SQLiteDatabase database, int parentId,
            boolean folderOnly)
    {
        if (null == database)
        {
            return 0;
        }
        
        String selection = folderOnly ? COLUMN_PARENT_ID + " = ? AND " + COLUMN_IS_FOLDER + " = 1" : COLUMN_PARENT_ID + "= ?";
        Cursor cursor = null;
        try
        {
            String[] selectionArgs = new String[] { String.valueOf(parentId) };
            cursor = database.query(TABLE_NAME, COLUMNS_ALL, selection, selectionArgs, null,
                    null, COLUMN_POS + " DESC LIMIT 1");
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext())
            {
                RecordInfo record = RecordInfo.getRecordInfoFromOnlineBookmark(cursor);
                if (null != record)
                {
                    return record.getPos();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Lists the direct children of parentId with folders first and newer create_time first, the
     * order that reorderChildren turns into positions. A null database or a negative id gives null
     * rather than an empty list.
     */
    private ArrayList<RecordInfo> queryChildren(SQLiteDatabase database, int parentId){
        if(database == null || parentId<0) {
            return null;
        }
        String selection = COLUMN_PARENT_ID + "=" +  parentId;
        ArrayList<RecordInfo> result = new ArrayList<RecordInfo>();
        Cursor cursor = null;
        try {
            cursor = database.query(TABLE_NAME,COLUMNS_BASIC,selection, null, null, null,
                    COLUMN_IS_FOLDER + " desc," + COLUMN_CREATE_TIME + " desc");
            if ( cursor != null ) {
                while(cursor.moveToNext()){
                    RecordInfo record = RecordInfo.getRecordInfoFromOnlineFav(cursor);
                    result.add(record);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor!=null)
                cursor.close();
        }
        return result;
    }
    
    /**
     * Returns the id of the root-level folder with the fixed title below, creating the folder when
     * none exists. When several match, only the first is used. A newly created folder is placed
     * through the folder branch of allocatePos, and its id comes from insertRecord.
     */
    static public long getOrCreateErrorFolder(SQLiteDatabase database){
        String titleErrFolder = "同步出错的记录";
        
        String selection = 
                COLUMN_TITLE + "=?" + " and " + 
                COLUMN_PARENT_ID + "=" + 0 + " and " + 
                COLUMN_IS_FOLDER + "=" + TYPE_FOLDER;
        
        ArrayList<RecordInfo> reList = queryWithChangeType(database, selection,new String[]{titleErrFolder},1);
        if(reList.size() <= 0){
        	// create a folder
        	RecordInfo folder = new RecordInfo();
        	folder.setParent(0);
        	folder.setTitle(titleErrFolder);
        	folder.setCreateTime(System.currentTimeMillis());
        	folder.setType(TYPE_FOLDER);
        	folder.setPos(allocatePos(database, 0, (folder.getType() == TYPE_BOOKMARK)));
			return insertRecord(database, folder, false);
        }else{
        	return reList.get(0).getId();
        }
    }
    
    /**
     * Files the record under the error folder, creating that folder if needed, and inserts it.
     * Returns the new row id, or -1 for null input; the folder id is narrowed to int for the
     * parent column.
     */
    static public long insertIntoErrorFolder(SQLiteDatabase database, RecordInfo record){
        if(database != null && record != null){
            int parent = (int)getOrCreateErrorFolder(database);
            record.setParent(parent);
            return insertRecord(database,record, false);
        }
        return -1;
    }
    
    /**
     * Allocates a pos under the record's parent, stores it on the record and inserts the row;
     * notDirty is passed to RecordInfo.toContentValues. Returns the row id from
     * SQLiteDatabase.insert, which is -1 when the insert fails, or -1 for null input.
     */
    static public long insertRecord(SQLiteDatabase database,RecordInfo record,boolean notDirty){
        if(database != null && record != null){
            int pos = allocatePos(database, record.getParent(), (record.getType() == TYPE_BOOKMARK));
            record.setPos(pos);
            return database.insert(TABLE_NAME, null, record.toContentValues(notDirty));
        }
        return -1;
    }
    
    /**
     * Deletes the row with the given id and returns the number of rows removed, or -1 for a null
     * database. When restList is given, the row is first read into it with change type 2, so
     * callers keep what was deleted. A failed read is ignored and the delete still runs.
     */
    static final public int deleteById(SQLiteDatabase database,int id, ArrayList<RecordInfo> restList) {
        if(database == null)
            return -1;
        String whereClause = COLUMN_ID+"="+id;
        try {
            if(restList != null)
                restList.addAll(queryWithChangeType(database, whereClause, null, 2));
        } catch (Exception e) {}
        return database.delete(TABLE_NAME, whereClause, null);
    }
    
    /**
     * Works like deleteById, but for every direct child of parent, folders and bookmarks alike.
     */
    static final public int deleteByParent(SQLiteDatabase database,int parent,ArrayList<RecordInfo> restList){
        if(database == null)
            return -1;
        String whereClause = COLUMN_PARENT_ID+"="+parent;
        try {
            if(restList != null)
                restList.addAll(queryWithChangeType(database, whereClause, null, 2));
        } catch (Exception e) {}
        return database.delete(TABLE_NAME, whereClause, null);
    }
    
    /**
     * Removes a folder and everything below it, adding each deleted row to restDeleted. Child
     * folder ids are read before deleteByParent runs because that call removes their rows; the
     * recursion then clears each child's own children. Example: folder 5 holds subfolder 7, which
     * holds bookmark 9. Id 7 is remembered, the rows under 5 and row 5 are deleted, then the call
     * for 7 deletes 9 and finds row 7 already gone.
     */
    static public void deleteSubtree(SQLiteDatabase database,int id,ArrayList<RecordInfo> restDeleted){
        ArrayList<RecordInfo> children = queryFolders(database,id);
        deleteByParent(database,id,restDeleted);
        deleteById(database,id,restDeleted);
        int size = children.size();
        for(int i=0;i<size;i++)
            deleteSubtree(database, children.get(i).getId(), restDeleted);
    }
    
    /**
     * Returns true when at least one row matches. A null cursor from queryCursor, caused by a null
     * database or a failed query, gives false.
     */
    public static boolean existsRecord(SQLiteDatabase database,String selection, String[] selectionArgs) {
        boolean ret = false;
        Cursor cursor = null;
        try {
            cursor = queryCursor( database ,selection, selectionArgs);
            if(cursor == null)
                return ret;
            ret = cursor.getCount() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            if(cursor != null)
                cursor.close();
        }
        return ret;
    }
    
    /**
     * Edits or moves an existing record and returns a status code. The codes are -1 for null
     * input, 4 when a nonzero parent is not an existing folder, and 3 when a matching record
     * already exists under the target parent. It returns 1 after a change recorded in the cache,
     * and 2 when no row changed, the cache is gone or an exception is thrown. The parent check is
     * decided before the duplicate check.
     */
    public final int updateRecord(SQLiteDatabase database, RecordInfo record){
        if(database == null || record == null) {
            return -1;
        }
        
        boolean exist = false;
        // A folder counts as a duplicate by title and parent. A bookmark counts as one by url, in
        // the forms buildUrlSelection accepts, plus title and parent.
        if(record.getType() == TYPE_FOLDER){
            String selection = 
                    COLUMN_TITLE + " = ? AND " + 
                            COLUMN_IS_FOLDER + " = ?" + " AND " +
                            COLUMN_PARENT_ID + " = ?" ;
            exist = existsRecord(database, selection, new String[]{record.getTitle(),String.valueOf(TYPE_FOLDER),String.valueOf(record.getParent())});
        }else {
            String selection = buildUrlSelection(record.getUrl());
            selection += "and "+COLUMN_TITLE + "=? and " +
                    COLUMN_PARENT_ID + "=?" ;
            exist = existsRecord(database, selection, new String[]{record.getTitle(),String.valueOf(record.getParent())});
        }
        // Parent 0 is the root and has no row of its own, so it counts as present.
        boolean parentExist = true;
        if(record.getParent() != 0){
            String selection = COLUMN_ID+ " = ?" + " AND " + COLUMN_IS_FOLDER + " = ?";
            parentExist = existsRecord(database, selection, new String[]{String.valueOf(record.getParent()),String.valueOf(TYPE_FOLDER)});
        }
        if(!parentExist) {
            return 4;
        }else if(exist){
            return 3;
        }
        // The new pos is allocated under the target parent before the update, and that allocation
        // may already shift the parent's rows.
        int pos = allocatePos(database, record.getParent(), (record.getType() == TYPE_BOOKMARK));
        String whereClause = COLUMN_ID + "=" + record.getId();
        try {
            // Snapshot taken before the update so the row's old state can be removed from the
            // cache.
            ArrayList<ContentValues> toDel = queryValues(database,whereClause,null);
            ContentValues nameValues = new ContentValues();
            nameValues.put(COLUMN_TITLE, record.getTitle());
            nameValues.put(COLUMN_URL, record.getUrl());
            nameValues.put(COLUMN_PARENT_ID, record.getParent());
            long lastModify = System.currentTimeMillis();
            nameValues.put(COLUMN_LAST_MODIFY_TIME, lastModify);
            nameValues.put(COLUMN_POS, pos);
            int result = database.update(TABLE_NAME, nameValues, whereClause, null);
            if(result > 0 && mCache != null){
                mCache.deleteChanges(toDel);
                ArrayList<ContentValues> toIns = queryValues(database,whereClause,null);
                mCache.addChanges(toIns);
                refresh();
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 2;
    }
    
    /**
     * Reads all columns of the matching rows into RecordInfo objects tagged with the given change
     * type. Errors, including errors on close, are logged and leave a partial or empty list, never
     * null.
     */
    public static ArrayList<RecordInfo> queryWithChangeType(SQLiteDatabase database,String selection, String[] selectionArgs, int type) {
        ArrayList<RecordInfo> reList = new ArrayList<RecordInfo>();
        Cursor cursor = null;
        try {
            cursor = queryCursor( database ,selection, selectionArgs);
            if ( cursor != null ) {
                while(cursor.moveToNext()){
                    RecordInfo record = RecordInfo.getRecordInfoFromOnlineBookmark(cursor);
                    if(record!=null) {
                        record.setChangeType(type);
                        reList.add(record);
                    }
                }
            }
        } catch (Exception e) {
            FBReaderUtil.e( "why",  e.getMessage());
        } finally {
            if(cursor!=null)
                try {
                    cursor.close();
                } catch (Exception e){
                    FBReaderUtil.e( "why",  e.getMessage());
                }
        }
        return reList;
    }

    /**
     * Returns the direct child folders of parent with only the id set, read from column 0 of the
     * COLUMNS_ALL cursor; deleteSubtree uses it to find where to recurse. A null cursor or a read
     * error gives an empty or partial list.
     */
    static public ArrayList<RecordInfo> queryFolders(SQLiteDatabase database,int parent){
        String selection = COLUMN_PARENT_ID+"="+parent+" and "+COLUMN_IS_FOLDER+"="+TYPE_FOLDER;
        Cursor cursor = queryCursor( database ,selection, null);
        ArrayList<RecordInfo> reList = new ArrayList<RecordInfo>();
        try{
            if(cursor != null){
                while(cursor.moveToNext()){
                    RecordInfo recordInfo = new RecordInfo();
                    recordInfo.setId(cursor.getInt(0));
                    reList.add(recordInfo);
                }
            }
        }catch(Exception e){
        }finally{
            if(cursor!=null)
                cursor.close();
        }
        return reList;
        
    }
}
