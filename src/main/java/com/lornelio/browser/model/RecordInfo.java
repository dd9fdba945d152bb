package com.lornelio.browser.model;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

/**
 * A bookmark, bookmark folder or history entry, as read from the browser database or the synced favorites table.
 * Type 0 is a bookmark, type 1 a folder.
 */
public class RecordInfo implements Serializable {

    public static final int TYPE_BOOKMARK = 0;
    public static final int TYPE_FOLDER = 1;

    public int id;
    public String title;
    public String url;
    public int type;
    public int parent;
    public int pos;
    public String parentTitle;
    public byte[] favicon;
    public int isPrivacy;
    public int changeType;
    public long createTime;
    public long lastModifyTime;
    public boolean checked;
    /** list row kind when records are shown in a list (0 = a record row) */
    public int tag;
    public boolean added;
    public String newsItemId;
    public String newsReqId;
    public String newsChannel;

    public RecordInfo() {
    }

    public RecordInfo(String title, String url) {
        this.title = title;
        this.url = url;
    }

    /** a row of the bookmarks table (content provider) */
    public static RecordInfo getRecordInfoFromBookmark(Cursor cursor) {
        RecordInfo info = new RecordInfo();
        info.id = getInt(cursor, "_id", 0);
        info.title = getString(cursor, "title");
        info.url = getString(cursor, "url");
        info.type = getInt(cursor, "folder", 0);
        info.parent = getInt(cursor, "parent", 0);
        info.pos = getInt(cursor, "pos", 0);
        info.isPrivacy = getInt(cursor, "privacy", 0);
        info.createTime = getLong(cursor, "created", 0);
        info.lastModifyTime = getLong(cursor, "last_modify_time", 0);
        int faviconIndex = cursor.getColumnIndex("favicon");
        if (faviconIndex >= 0) {
            info.favicon = cursor.getBlob(faviconIndex);
        }
        return info;
    }

    /** a row of the synced favorites table with all its columns */
    public static RecordInfo getRecordInfoFromOnlineBookmark(Cursor cursor) {
        RecordInfo info = getRecordInfoFromOnlineFav(cursor);
        info.pos = getInt(cursor, "pos", 0);
        info.lastModifyTime = getLong(cursor, "last_modify_time", 0);
        info.changeType = getInt(cursor, "changetype", 0);
        return info;
    }

    /** a row of the synced favorites table (basic columns) */
    public static RecordInfo getRecordInfoFromOnlineFav(Cursor cursor) {
        RecordInfo info = new RecordInfo();
        info.id = getInt(cursor, "id", -1);
        info.parent = getInt(cursor, "parent_id", 0);
        info.type = getInt(cursor, "is_folder", 0);
        info.title = getString(cursor, "title");
        info.url = getString(cursor, "url");
        info.createTime = getLong(cursor, "create_time", 0);
        return info;
    }

    public static int getInt(Cursor cursor, String column, int def) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? def : cursor.getInt(index);
    }

    public static long getLong(Cursor cursor, String column, long def) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? def : cursor.getLong(index);
    }

    public static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    /** values for the synced favorites table; notDirty marks a row that came from the server */
    public ContentValues toContentValues(boolean notDirty) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("parent_id", parent);
        values.put("is_folder", type == TYPE_FOLDER ? 1 : 0);
        values.put("title", title);
        values.put("url", url);
        values.put("pos", pos);
        values.put("create_time", createTime == 0 ? System.currentTimeMillis() : createTime);
        values.put("last_modify_time", lastModifyTime);
        values.put("changetype", notDirty ? 0 : changeType);
        return values;
    }

    public void copyInfo(RecordInfo other) {
        if (other == null) {
            return;
        }
        id = other.id;
        title = other.title;
        url = other.url;
        type = other.type;
        parent = other.parent;
        pos = other.pos;
        parentTitle = other.parentTitle;
        favicon = other.favicon;
        isPrivacy = other.isPrivacy;
        changeType = other.changeType;
        createTime = other.createTime;
        lastModifyTime = other.lastModifyTime;
        newsItemId = other.newsItemId;
        newsReqId = other.newsReqId;
        newsChannel = other.newsChannel;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getParent() { return parent; }
    public void setParent(int parent) { this.parent = parent; }
    public int getPos() { return pos; }
    public void setPos(int pos) { this.pos = pos; }
    public String getParentTitle() { return parentTitle; }
    public void setParentTitle(String parentTitle) { this.parentTitle = parentTitle; }
    public byte[] getFavicon() { return favicon; }
    public void setFavicon(byte[] favicon) { this.favicon = favicon; }
    public int getIsPrivacy() { return isPrivacy; }
    public void setIsPrivacy(int isPrivacy) { this.isPrivacy = isPrivacy; }
    public int getChangeType() { return changeType; }
    public void setChangeType(int changeType) { this.changeType = changeType; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public long getLastModifyTime() { return lastModifyTime; }
    public void setLastModifyTime(long lastModifyTime) { this.lastModifyTime = lastModifyTime; }
    public int getTag() { return tag; }
    public void setTag(int tag) { this.tag = tag; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
    public boolean isAdded() { return added; }
    public void setAdded(boolean added) { this.added = added; }
    public String getNewsItemId() { return newsItemId; }
    public void setNewsItemId(String newsItemId) { this.newsItemId = newsItemId; }
    public String getNewsReqId() { return newsReqId; }
    public void setNewsReqId(String newsReqId) { this.newsReqId = newsReqId; }
    public String getNewsChannel() { return newsChannel; }
    public void setNewsChannel(String newsChannel) { this.newsChannel = newsChannel; }
}
