/*
 * Keeps an in-memory copy of tb_fav rows, split into bookmarks (type 1) and folders (type 0), and
 * queues edits to write back later. load fills the lists from every row or only from rows with a
 * nonzero change type. addRecord and removeRecord update the lists at once and append to
 * changeSet; persistChanges replays changeSet as inserts and deletes in a transaction. New ids
 * come from a counter seeded once from the table's highest id.
 */
package app.bookmark;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lornelio.browser.model.RecordInfo;

import app.async.AppConfig;
import app.base.lib.core.util.Logger;
import app.text.TextBuilder;

import java.util.ArrayList;

public class MemoryBookmarkStore {
    public static final int  MODE_CHANGED = 0x01;
    public static final int  MODE_ALL     = 0x02;

    /**
     * -1 means the highest id has not been read yet; nextId seeds it on first use.
     */
    public int maxId    = -1;
    public int loadMode = MODE_ALL;

    /**
     * changedRecords holds rows loaded in MODE_CHANGED; changeSet holds edits made here that
     * persistChanges has not yet written.
     */
    public ArrayList<RecordInfo> changedRecords, changeSet;

    public ArrayList<RecordInfo> bookmarks = new ArrayList<RecordInfo>();

    public ArrayList<RecordInfo> folders   = new ArrayList<RecordInfo>();

    public SQLiteDatabase        database;

    public MemoryBookmarkStore(SQLiteDatabase database, int mode) {
        this.database = database;
        loadMode = mode;
        if (database == null) {
            throw new IllegalArgumentException("database must not be null");
        }
    }

    /**
     * Rows with change type not 0, skipping id -1, ordered by key. Every row goes into
     * changedRecords, but only types 1 and 0 also go into the lists.
     */
    private void loadChanged(SQLiteDatabase db) {
        changedRecords = new ArrayList<RecordInfo>();
        Cursor cursor = db.query("tb_fav", BookmarkDataChange.COLUMNS, "changetype<>0 and id<>-1", null, null, null,
                "key asc");
        if (cursor != null) {
            RecordInfo recordInfo;
            try {
                while (cursor.moveToNext()) {
                    recordInfo = RecordInfo.getRecordInfoFromOnlineBookmark(cursor);
                    changedRecords.add(recordInfo);
                    switch (recordInfo.getType()) {
                        case 1:
                            bookmarks.add(recordInfo);
                            break;
                        case 0:
                            folders.add(recordInfo);
                            break;
                    }
                }
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Rows of a type other than 1 or 0 are read and dropped.
     */
    private void loadAll(SQLiteDatabase db) {
        Cursor cursor = FavoriteDao.queryCursor(db, null, null);
        if (cursor != null) {
            RecordInfo recordInfo;
            try {
                while (cursor.moveToNext()) {
                    recordInfo = RecordInfo.getRecordInfoFromOnlineBookmark(cursor);
                    switch (recordInfo.getType()) {
                        case 1:
                            bookmarks.add(recordInfo);
                            break;
                        case 0:
                            folders.add(recordInfo);
                            break;
                    }
                }
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Any other loadMode loads nothing. The lists are not cleared, so a second call appends the
     * rows again.
     */
    public void load() {
        if (loadMode == MODE_ALL) {
            loadAll(database);
        } else if (loadMode == MODE_CHANGED) {
            loadChanged(database);
        }
    }

    /**
     * Reads the highest id once, then counts up in memory. Example: highest id 41 gives 42, then
     * 43; an empty table gives 1, then 2. A failed query is swallowed and leaves maxId below 1,
     * which throws.
     */
    private int nextId() throws Exception {
        if (maxId < 1) {
            Cursor cursor = null;
            try {
                cursor  = database.query("tb_fav", new String[] { "id" },null, null, null, null,
                        "id desc");
                if (cursor.getCount() <= 0) {
                    maxId = 1;
                } else if (cursor.moveToFirst()) {
                    maxId = cursor.getInt(0);
                    maxId = maxId + 1;
                }
                cursor.close();
            } catch (Exception ignored) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (maxId < 1) {
                throw new Exception(TextBuilder.create("get max id failed maxid=:").append(maxId).toString());
            }
            return maxId;
        }
        maxId = maxId + 1;
        return maxId;
    }

    public ArrayList<RecordInfo> getBookmarks() {
        return bookmarks;
    }

    /**
     * In MODE_CHANGED returns changedRecords itself (null before load); otherwise a new list,
     * folders first.
     */
    public ArrayList<RecordInfo> getAllRecords() {
        if (loadMode == MODE_CHANGED) {
            return changedRecords;
        }
        ArrayList<RecordInfo> all = new ArrayList<RecordInfo>(folders);
        all.addAll(bookmarks);
        return all;
    }

    /**
     * Counts inserts (change type 1) not returning -1 and deletes (change type 2) removing at
     * least one row; other types are skipped. Inside an open transaction it leaves the commit to
     * the caller. changeSet is cleared only after the loop, so an exception rolls back its own
     * transaction and keeps the queue.
     */
    public int persistChanges() {
        int changed = 0;
        if (database == null) {
            return changed;
        }
        ArrayList<RecordInfo> change = changeSet;
        if (AppConfig.DEBUG && change != null) {
            String str;
            for (RecordInfo info : change) {
                str = TextBuilder.create("changeSet :info=").append(
                        info.getTitle()).append("; changeType =").append(
                        info.getChangeType()).toString();
                Logger.d("mylog-->MemoryDatabase#persistence", str);
            }
        }
        if (change == null || change.size() <= 0) {
            return changed;
        }
        boolean ownTransaction = !database.inTransaction();
        try {
            if (ownTransaction) {
                database.beginTransaction();
            }
            int record = 0;
            int size = change.size();
            long nret;
            for (record = 0; record < size; record++) {
                RecordInfo info = change.get(record);
                nret = -1;
                if (info.getChangeType() == 1) {
                    nret = FavoriteDao.insertRecord(database, info, true);
                    if (nret != -1) {
                        changed++;
                    }
                } else if (info.getChangeType() == 2) {
                    nret = FavoriteDao.deleteById(database, info.getId(), null);
                    if (nret > 0) {
                        changed++;
                    }
                } 
               
            }
            changeSet = null;
            if (ownTransaction) {
                database.setTransactionSuccessful();
            }
        } finally {
            if (ownTransaction) {
                database.endTransaction();
            }
        }
        return changed;
    }

    /**
     * A delete cancels a queued entry equal to it by RecordInfo.equals, so a record added and
     * removed before persistChanges leaves nothing queued. An unmatched delete and every other
     * change are appended, even if already queued.
     */
    private void recordChange(RecordInfo record) {
        if (record == null) {
            return;
        }
        if (changeSet == null) {
            changeSet = new ArrayList<RecordInfo>();
        }
        if (record.getChangeType() == 2) {
            if (!changeSet.remove(record)) {
                changeSet.add(record);
            }
        } else {
            changeSet.add(record);
        }
    }

    /**
     * Type 1 searches bookmarks; every other type searches folders.
     */
    public RecordInfo findRecord(int parent, int type, String title,
                                 String url) {
        switch (type) {
            case 1:
                return findInList(bookmarks, parent, type, title, url);
            default:
                return findInList(folders, parent, type, title, url);
        }
    }

    /**
     * Returns the first entry with the same type and parent and a non-null title. Type 1 compares
     * the title only; other types also compare the url. A null title never matches.
     */
    private RecordInfo findInList(ArrayList<RecordInfo> records, int parent,
            int type, String title, String url) {
        if (records == null && title == null) {
            return null;
        }
        int N = records.size();
        RecordInfo info = null;
        for (int i = 0; i < N; i++) {
            info = records.get(i);
            if (info != null && info.getType() == type
                    && info.getParent() == parent && info.getTitle() != null) {
                if (info.getType() == 1) {
                    if (info.getTitle().equals(title)) {
                        return info;
                    }
                } else {
                    if (info.getTitle().equals(title)
                            && info.getUrl().equals(url)) {
                        return info;
                    }
                }
            }
        }
        return null;
    }

    public ArrayList<RecordInfo> getFolders() {
        return folders;
    }

    /**
     * Stores a new RecordInfo filled by copyInfo, not the caller's object. nextId runs first, so
     * if it throws nothing is added or queued. Unlike load, every type other than 1 goes into
     * folders.
     */
    public int addRecord(RecordInfo record, int parent) throws Exception {
        int id = nextId();
        RecordInfo info = new RecordInfo();
        info.copyInfo(record);
        info.setParent(parent);
        info.setId(id);
        if (info.getType() == 1) {
            bookmarks.add(info);
        } else {
            folders.add(info);
        }
        info.setChangeType(1);
        recordChange(info);
        return id;
    }

    /**
     * Removes by RecordInfo.equals from the list for the record's type, then marks the record
     * itself as a delete and queues it.
     */
    public void removeRecord(RecordInfo record) {
        if (record.getType() == 1) {
            bookmarks.remove(record);
        } else {
            folders.remove(record);
        }
        record.setChangeType(2);
        recordChange(record);
    }

    /**
     * Afterwards persistChanges returns 0 and the getters return null.
     */
    public void clear() {
        bookmarks = null;
        folders = null;
        database = null;
        changeSet = null;
        changedRecords = null;
    }
}
