/*
 * Runnable that stores one page scale per call, trimming the table first and keying the row by the
 * page's lowercased root domain.
 */
package app.bookmarks;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import app.bookmarks.BrowserContract.ScaleTable;
import app.navigation.UrlInfoHelper;
import app.base.lib.core.util.Logger;

public final class ScaleSaveTask implements Runnable {

    public final String url;
    public final float scale;
    public final Context context;

    public ScaleSaveTask(Context context, String url, float scale) {
        this.context = context;
        this.url = url;
        this.scale = scale;
    }

    @Override
    public void run() {
        try {
            final ContentResolver resolver = context.getContentResolver();
            // 先清理，防止超出
            ScaleCleaner.trimScales(resolver);
            // Lowercasing makes Example.COM and example.com share one key; insert adds a new row
            // on every call rather than replacing an earlier one for the same domain.
            String rUrl = UrlInfoHelper.getRootDomain(url).toLowerCase();
            final ContentValues values = new ContentValues();
            values.put(ScaleTable.url, rUrl);
            values.put(ScaleTable.scale, scale);
            Logger.log("info", "-----tag save url:" + rUrl + "&scale:" + scale);
            resolver.insert(ScaleTable.contentUri, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
