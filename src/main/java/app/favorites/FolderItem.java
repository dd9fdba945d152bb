package app.favorites;

import com.lornelio.browser.model.RecordInfo;

/**
 * One row of the folder picker: the root ("root", no record) or a bookmark folder at a depth (root = 0).
 */
public class FolderItem {

    public static final String KEY_ROOT = "root";

    private final String key;
    private final RecordInfo record;
    private final int level;

    public FolderItem(String key, RecordInfo record, int level) {
        this.key = key;
        this.record = record;
        this.level = level;
    }

    public String getKey() {
        return key;
    }

    public RecordInfo getRecord() {
        return record;
    }

    public int getLevel() {
        return level;
    }

    public int getId() {
        return record == null ? 0 : record.getId();
    }
}
