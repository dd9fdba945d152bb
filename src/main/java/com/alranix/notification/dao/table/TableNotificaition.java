/*
 * Builds the SQLite CREATE TABLE statement for the notification table once, when the class loads,
 * and exposes it as TABLE_SQL. The column names and their positions are public constants. The
 * static block fills CREATETABLE before TABLE_SQL is initialised because static initialisers run
 * in source order. If TABLE_SQL were declared above the block, it would hold the text of a
 * still-empty buffer.
 */
package com.alranix.notification.dao.table;

import java.io.Serializable;

public class TableNotificaition implements Serializable {
    /**
     * TABLE_NAME is not final. A change made after class load would not reach TABLE_SQL, which has
     * already copied the name into its text.
     */
    public static String TABLE_NAME = "notification";
    public static final StringBuffer CREATETABLE = new StringBuffer();

    public static final String ID = "id";
    public static final String PACKAGE_NAME = "package_name";
    public static final String IS_CLEARABLE = "is_clearable";
    public static final String NOTIFY_ID = "notify_id";
    public static final String KEY = "key";
    public static final String POSTTIME = "post_time";
    public static final String TITLE = "title";
    public static final String CONTENT = "content";

    /**
     * The indexes follow the column order of the CREATE statement, from id at 0 to content at 7. A
     * SELECT * on this table returns columns in that order, so these values match its cursor
     * positions.
     */
    public static final int ID_INDEX = 0;
    public static final int PACKAGE_NAME_INDEX = 1;
    public static final int IS_CLEARABLE_INDEX = 2;
    public static final int NOTIFY_ID_INDEX = 3;
    public static final int KEY_INDEX = 4;
    public static final int POSTTIME_INDEX = 5;
    public static final int TITLE_INDEX = 6;
    public static final int CONTENT_INDEX = 7;

    static {
        CREATETABLE.append("CREATE TABLE IF NOT EXISTS ")
                .append(TABLE_NAME)
                .append(" (")
                .append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append(PACKAGE_NAME).append(" TEXT,")
                .append(IS_CLEARABLE).append(" TEXT,")
                .append(NOTIFY_ID).append(" INTEGER,")
                .append(KEY).append(" TEXT,")
                .append(POSTTIME).append(" INT64,")
                .append(TITLE).append(" TEXT,")
                .append(CONTENT).append(" TEXT")
                .append(");");
    }

    public static final String TABLE_SQL = CREATETABLE.toString();
}
