/*
 * Replays a set of bookmark additions and deletions onto a target bookmark store. Three in-memory
 * stores are built from three databases and loaded together. For each record in the change store,
 * its folder chain up to the root is rebuilt from the left and change stores. That chain is then
 * walked in the target store, matching folders by parent, type, title and URL, and entries are
 * created or removed as the change type says. The target store's changes are persisted and all
 * stores cleared, so an instance handles one applyChanges run.
 */
package app.bookmark;

import android.database.sqlite.SQLiteDatabase;

import com.lornelio.browser.model.RecordInfo;

import app.async.AppConfig;
import app.base.lib.core.util.Logger;

import java.util.ArrayList;

/**
 * Merge sync data to bookmark records.
 */
public class BookmarkApplyChangeSet {
    public static final String TAG = "BookmarkApplyChangeSet";

    /**
     * Supplies the folder hierarchy searched first when rebuilding a record's ancestors.
     */
    public MemoryBookmarkStore leftStore;
    /**
     * Holds the records to apply; its bookmarks also serve as a fallback when a parent is missing
     * from leftStore.
     */
    public MemoryBookmarkStore changeStore;
    /**
     * Receives the changes; it is the only store whose changes are persisted.
     */
    public MemoryBookmarkStore targetStore;

    public BookmarkApplyChangeSet(SQLiteDatabase leftStore,SQLiteDatabase changeStore,SQLiteDatabase targetStore){

        this.leftStore = new MemoryBookmarkStore(leftStore,2);
        this.changeStore = new MemoryBookmarkStore(changeStore,1);
        this.targetStore = new MemoryBookmarkStore(targetStore,2);
    }

    /**
     *返回根目录到record的数组
     */
    private void collectAncestors(ArrayList<RecordInfo> base, ArrayList<RecordInfo> other,
                               RecordInfo record, ArrayList<RecordInfo> returnValues)
            throws Exception{
        // Fills returnValues root-first by recursing to the parent before appending the record.
        // For example, bookmark B with parent 7, whose folder 7 has parent 0, yields [folder 7,
        // B]. A null base leaves the list empty, which applyChanges treats as nothing to apply.
        if(base != null) {
            int parent = record.getParent();
            // Parent 0 marks a top-level record and ends the recursion.
            if(parent == 0) {
                returnValues.add(record);
                return;
            }
            RecordInfo parentRecord = null;
            int size = base.size();
            for(int i=0;i < size; i++) {
                if(base.get(i).getId() == parent) {
                    parentRecord = base.get(i);
                    break;
                }
            }
            // The fallback scan runs from the end, so when ids repeat the last match in other
            // wins.
            if(parentRecord == null && other != null) {
                int otherSize = other.size();
                for(int i = otherSize - 1;i >= 0;i--) {
                    if(other.get(i).getId() == parent) {
                        parentRecord = other.get(i);
                        break;
                    }
                }
            }
            if(parentRecord != null) {
                collectAncestors(base, other, parentRecord, returnValues);
                returnValues.add(record);
            } else if(parent != 0) {
                throw new Exception("invalid parent id["+parent+"]");
            }
        }
    }
    /**
     * Clears and drops all three stores; afterwards the fields are null, so the instance cannot
     * run applyChanges again.
     */
    private void closeStores()
    {
        targetStore.clear();

        changeStore.clear();

        leftStore.clear();

        leftStore = null;
        changeStore = null;
        targetStore = null;
    }

    /**
     * Loads all three stores; applyChanges calls it before reading any bookmarks.
     */
    private void flushStores(){

        leftStore.load();
        changeStore.load();
        targetStore.load();
    }
    /**
     * Apply changes of the changeStore.
     * @return true if applied, false otherwise.
     */
    public boolean applyChanges() throws Exception {
        flushStores();

        ArrayList<RecordInfo> leftBookmarks =  leftStore.getBookmarks();
        ArrayList<RecordInfo> changedBookmarks = changeStore.getBookmarks();

        // Every change record, folders as well as bookmarks, is replayed in list order.
        ArrayList<RecordInfo> changes = changeStore.getAllRecords();

        if(changes!=null && changes.size()>0)
        {
            for(int i=0,size = changes.size();i<size;i++)
            {
                RecordInfo record = changes.get(i);
                Logger.debug("BookmarkApplyChangeSet", "title=" + record.getTitle() + ":type=" + record.getChangeType()+"url="+record.getUrl());
                ArrayList<RecordInfo> array = new ArrayList<RecordInfo>();
                try
                {
                    // Ancestors come from leftStore first, then from the change store's own
                    // bookmarks, so a change inside a folder that exists only in the change set
                    // can still resolve its parent.
                    collectAncestors(leftBookmarks, changedBookmarks, record, array);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Logger.error(TAG,"exception ="+e.toString());
                    // A record whose chain cannot be built is skipped without stopping the rest.
                    continue;
                }
                if(AppConfig.DEBUG)
                {
                    StringBuffer sb = new StringBuffer();
                    for(int j=0;j<array.size();j++)
                    {
                        RecordInfo item = array.get(j);
                        sb.append(item.getTitle());
                        sb.append("/");
                    }
                    Logger.debug("BookmarkApplyChangeSet",sb.toString());
                }
                if(array.size()>0)
                {
                    // Starts at parent 0 so the chain's top folder is matched among the target's
                    // top-level records.
                    applyRecords(array, record.getChangeType(), 0);
                }
            }
        }

        // The result is true only when persistChanges reports a count above zero.
        int ret = targetStore.persistChanges();

        closeStores();
        return (ret > 0);
    }

    /**
     * Apply records.
     *
     * @param records records in order from top most parent to bookmark itself.
     * @param changes remove/add action.
     * @param newParent substitution for top most parent.
     */
    private void applyRecords(ArrayList<RecordInfo> records, int changes, int newParent) throws Exception {
        MemoryBookmarkStore store = targetStore;
        int size = records.size();
        // parentId tracks the target-side id of the folder reached so far while descending the
        // chain.
        int parentId = newParent;
        if(size > 0)
        {
            for(int i=0;i<size;i++)
            {
                RecordInfo record  = records.get(i);
                if(record.getType() == 1)  //folder
                {
                    // A folder is matched by its target parent plus type, title and URL rather
                    // than by its id, so the source id need not exist in the target.
                    RecordInfo target = store.findRecord(parentId, record.getType(), record.getTitle(),record.getUrl());
                    if(target != null) {
                        parentId = target.getId();
                        // A folder is removed only when it is the changed record itself, the last
                        // chain entry; ancestor folders are only descended through.
                        if(i == size -1 && changes == BookmarkDataChange.CHANGE_DELETE) {
                            store.removeRecord(target);
                            Logger.debug("BookmarkApplyChangeSet", "del folder="+record.getTitle()+":id="+parentId);
                        }
                    } else if(changes == BookmarkDataChange.CHANGE_ADD) {
                        // For an addition each missing folder is created under the current parent
                        // and its new id used for the next level. For example, adding A/B/bookmark
                        // to an empty target creates A, then B under A, then the bookmark under B.
                        parentId = store.addRecord(record, parentId);
                        Logger.debug("BookmarkApplyChangeSet", "add folder="+record.getTitle()+":id="+parentId);
                    } else {
                        // On a deletion a missing folder is not created; the source record's id
                        // becomes parentId for the remaining lookups.
                        parentId = record.getId();
                    }
                }else if(record.getType() == 0)//bookmark
                {
                    RecordInfo target = store.findRecord(parentId, record.getType(), record.getTitle(),record.getUrl());

                    // A bookmark ends the walk whatever the change type; an addition is skipped
                    // when an equal bookmark already exists under that parent, so repeated runs
                    // add it once.
                    if(changes == BookmarkDataChange.CHANGE_ADD) {
                        // Look for existing bookmarks.
                        if(target == null) {
                            store.addRecord(record, parentId);
                            Logger.debug("BookmarkApplyChangeSet", "add bookmark="+record.getTitle()+":pid="+parentId);
                        }
                        break;
                    } else if(changes == BookmarkDataChange.CHANGE_DELETE) {
                        if(target != null) {
                            store.removeRecord(target);
                            Logger.debug("BookmarkApplyChangeSet", "del bookmark="+record.getTitle()+":url="+record.getUrl());
                        }
                        break;
                    }
                    break;
                }
                else
                {
                    // A record of any other type stops the walk.
                    break;
                }
            }
        }

    }

}
