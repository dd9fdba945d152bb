package app.download2;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;

/**
 * Small updates of a download row.
 */
public class Downloads {

    /**
     * A restart was asked for (thread id -4) but the parts could not be dropped: the download goes on
     * as a split download.
     */
    public static void updateTypeById(Context context, long id) {
        ContentValues values = new ContentValues();
        values.put(DownloadContract.Downloads.COLUMN_THREAD_ID, -3);
        context.getContentResolver().update(
                ContentUris.withAppendedId(DownloadContract.Downloads.ALL_DOWNLOADS_URI, id), values, null, null);
    }
}
