/*
 * Stores a page's favicon in the history table and the frequent-visit table through the tab's
 * content resolver. The bitmap is PNG-compressed into memory once. Each table is then updated for
 * rows whose url equals the request URL, and again for the original URL when the two differ, so a
 * redirected page gets the icon under both addresses. Any failure is printed and swallowed, and
 * the task returns null.
 */
package app.browser.ui;

import android.content.ContentValues;
import android.graphics.Bitmap;

import app.browser.core.common.BackgroundTask;
import app.bookmarks.BrowserContract;
import app.base.lib.core.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class FaviconSaveTask extends BackgroundTask<Void, Void, Void> {

    public final FaviconSaveRequest request;

    public FaviconSaveTask(FaviconSaveRequest request) {
        this.request = request;
    }

    @Override
    public Void doInBackground(Void... params) {
        // Names the worker thread after this class so its work can be told apart in thread dumps.
        Thread.currentThread().setName(FaviconSaveTask.class.getName());
        ByteArrayOutputStream stream = null;
        try {
            Logger.debug("icon", "receiver icon");
            stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 30 has no effect on the output.
            request.icon.compress(Bitmap.CompressFormat.PNG, 30, stream);
            {
                ContentValues values = new ContentValues();
                values.put("favicon", stream.toByteArray());
                values.put("url", request.url);
                WebViewTab.getContextOf(request.tab).getContentResolver().update(BrowserContract.HistoryTable.contentUri, values, String.format("%s=?", "url"), new String[]{request.url});
                if (!request.url.equals(request.originalUrl)){
                    // The same values object is reused. The favicon stays, and the url column is
                    // set to the original URL it is matched on.
                    values.put("url", request.originalUrl);
                    WebViewTab.getContextOf(request.tab).getContentResolver().update(BrowserContract.HistoryTable.contentUri, values, String.format("%s=?", "url"), new String[]{request.originalUrl});
                }
            }

            {
                // The frequent-visit table gets its own values object, filled from the same
                // compressed bytes.
                ContentValues values = new ContentValues();
                values.put("favicon", stream.toByteArray());
                values.put("url", request.url);
                WebViewTab.getContextOf(request.tab).getContentResolver().update(BrowserContract.FrequentVisitTwoTable.contentUri, values, String.format("%s=?", "url"), new String[]{request.url});
                if (!request.url.equals(request.originalUrl)){
                    values.put("url", request.originalUrl);
                    WebViewTab.getContextOf(request.tab).getContentResolver().update(BrowserContract.FrequentVisitTwoTable.contentUri, values, String.format("%s=?", "url"), new String[]{request.originalUrl});
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally so it is released even when compression or an update
            // throws.
            if (null != stream) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
