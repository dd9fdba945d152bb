/*
 * Helpers for building SQL selection clauses and their argument arrays.
 */
package app.async;

import android.text.TextUtils;

public class SqlUtils {

    /**
     * Joins two clauses with AND, wrapping each in parentheses so an OR inside either keeps its
     * grouping: "a=1" and "b=2 OR c=3" become "(a=1) AND (b=2 OR c=3)". An empty or null side
     * returns the other side unchanged.
     */
    public static String combineWhere(String where1, String where2) {
        if (TextUtils.isEmpty(where1)) {
            return where2;
        } else if (TextUtils.isEmpty(where2)) {
            return where1;
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("(");
            sb.append(where1);
            sb.append(") AND (");
            sb.append(where2);
            sb.append(")");
            return sb.toString();
        }
    }

    /**
     * A null or empty arg1 returns arg2 itself, not a copy. arg2's length is read whenever arg1
     * has elements, so arg2 must be non-null then.
     */
    public static String[] concatArrays(String[] arg1, String[] arg2){
        if(arg1 != null && arg1.length != 0){
            String[] ret = new String[arg1.length + arg2.length];

            System.arraycopy(arg1, 0, ret, 0, arg1.length);
            System.arraycopy(arg2, 0, ret, arg1.length, arg2.length);

            return ret;
        }
        return arg2;
    }
}
