/*
 * Keeps the scale table bounded. saveScale hands an insert to a background task, deleteAllScales
 * empties the table in one call, and trimScales removes the lowest-id rows once the table holds
 * maxRows or more.
 */
package app.bookmarks;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import app.bookmarks.BrowserContract.ScaleTable;
import app.browser.menu.BackgroundExecutor;
import app.base.lib.core.util.Logger;

public class ScaleCleaner {

    public static final int maxRows = 5000;

    /**
     * 保存
     */
    public static void saveScale(Context context, String url, float scale) {
        // Returns without waiting; the trim and the insert happen when the executor runs the
        // ScaleSaveTask.
        BackgroundExecutor.getInstance().execute(new ScaleSaveTask(context, url, scale));
    }

    /**
     * 清楚所有数据
     */
    public static void deleteAllScales(Context context) {
        try {
            // A null selection matches every row; failures are printed and swallowed.
            int num = context.getContentResolver().delete(ScaleTable.contentUri, null, null);
            Logger.log("info","---delete num:"+num);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清理
     */
    public static void trimScales(ContentResolver resolver) {
        Cursor cursor = null;
        try {
            // 每次只删除5条
            cursor = resolver.query(ScaleTable.contentUri,
                    ScaleTable.projection, null, null, ScaleTable.id);
            // Rows come sorted by _id ascending, so at 5000 rows the five lowest ids are deleted
            // one by one and 4995 remain; below 5000 nothing is deleted.
            if (cursor.moveToFirst() && cursor.getCount() >= maxRows) {
                for (int i = 0; i < 5; i++) {
                    resolver.delete(ScaleTable.contentUri, ScaleTable.id
                            + " = " + cursor.getInt(0), null);
                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
