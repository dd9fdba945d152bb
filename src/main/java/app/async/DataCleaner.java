package app.async;

import android.content.Context;
import android.webkit.WebViewDatabase;

import app.bookmarks.BrowserContract;
import app.bookmarks.SearchHistory;
import app.resources4.AppComponents;

/**
 * The "clear data" actions of the settings: saved passwords, form data, typed/searched history.
 */
public final class DataCleaner {

    private DataCleaner() {
    }

    @SuppressWarnings("deprecation")
    public static void clearPasswords(Context context) {
        WebViewDatabase db = WebViewDatabase.getInstance(context.getApplicationContext());
        db.clearUsernamePassword();
        db.clearHttpAuthUsernamePassword();
    }

    @SuppressWarnings("deprecation")
    public static void clearFormData() {
        Context context = AppComponents.appContext;
        if (context != null) {
            WebViewDatabase.getInstance(context).clearFormData();
        }
    }

    /** the typed addresses and the search history */
    public static void clearHistoryEntries() {
        Context context = AppComponents.appContext;
        if (context == null) {
            return;
        }
        SearchHistory.clearSearches(context);
        context.getContentResolver().delete(BrowserContract.UserInputHistoryTable.contentUri, null, null);
    }
}
