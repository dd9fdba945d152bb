package app.browser.core.history.data.dao;

import android.content.Context;
import android.database.Cursor;

import app.bookmarks.BrowserContract;
import app.resources4.AppComponents;

/** Reads the browsing history through the browser's content provider. */
public class HistoryDao {

    // visited pages, newest first; null when there is no context yet or the provider fails
    public static Cursor queryHistory() {
        Context context = AppComponents.appContext;
        if (context == null) return null;
        try {
            return context.getContentResolver().query(BrowserContract.HistoryTable.contentUri,
                    BrowserContract.HistoryTable.projection, null, null, "_id DESC");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
