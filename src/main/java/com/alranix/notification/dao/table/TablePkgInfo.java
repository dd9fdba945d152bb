/*
 * Builds the CREATE TABLE statement for the pkginfo table from its column names when the class
 * loads, and exposes it as TABLE_SQL. The static block has to run before TABLE_SQL reads the
 * buffer, so their source order matters.
 */
package com.alranix.notification.dao.table;

import java.io.Serializable;

public class TablePkgInfo implements Serializable {

    public static String TABLE_NAME = "pkginfo";
    public static final StringBuffer CREATETABLE = new StringBuffer();

    public static final String ID = "id";
    public static final String APP_NAME = "app_name";
    public static final String PACKAGE_NAME = "package_name";
    public static final String ENABLE = "enable";

    /**
     * Positions 0 to 3 follow the column order of the CREATE statement.
     */
    public static final int ID_INDEX = 0;
    public static final int APP_NAME_INDEX = 1;
    public static final int PACKAGE_NAME_INDEX = 2;
    public static final int ENABLE_INDEX = 3;

    static {
        CREATETABLE.append("CREATE TABLE IF NOT EXISTS ")
                .append(TABLE_NAME)
                .append(" (")
                .append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append(APP_NAME).append(" TEXT,")
                .append(PACKAGE_NAME).append(" TEXT UNIQUE,")
                .append(ENABLE).append(" INTEGER")
                .append(");");
    }

    public static final String TABLE_SQL = CREATETABLE.toString();

}
