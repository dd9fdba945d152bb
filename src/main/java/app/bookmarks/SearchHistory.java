/*
 * Stores search terms with their time and lists them newest first by substring match as SearchItem
 * objects. Clearing them also clears the type-1 input history.
 */
package app.bookmarks;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.bookmarks.BrowserContract.SearchesTable;
import app.search.model.SearchItem;

import java.util.ArrayList;
import java.util.List;

public class SearchHistory {

    public static final void insertSearch(final Context context, String text) {
        try {
            final ContentResolver resolver = context.getContentResolver();
            final ContentValues values = new ContentValues();
            values.put(SearchesTable.search, text);
            // Epoch milliseconds; querySearches sorts on this column, so the latest search comes
            // first.
            values.put(SearchesTable.date, System.currentTimeMillis());
            resolver.insert(SearchesTable.contentUri, values);
        } catch (Exception ex) {
            // 插入失败时忽略
        }

    }

    /**
     * Synchronized on the SearchHistory class, so concurrent calls run one at a time.
     */
    public final static synchronized List<SearchItem> querySearches(final Context context, CharSequence text) {

        // The text is wrapped in % for a substring LIKE match, so % or _ inside it also act as
        // wildcards. A null cursor yields an empty list.
        Cursor cursor = context.getContentResolver().query(SearchesTable.contentUri, SearchesTable.projection,
                "search LIKE ?", new String[]{"%" + text + "%"}, "date DESC");

        List<SearchItem> list = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 1 of the projection holds the search text.
                String title = cursor.getString(SearchesTable.one);
                list.add(new SearchItem(title, null, 6, 0L));
            }
            cursor.close();
        }

        return list;
    }

    public final static void clearSearches(Context context) {
        try {
            context.getContentResolver().delete(SearchesTable.contentUri, null, null);
            // the search page keeps the searches in the input history (type 1)
            new UserInputHistory(context).deleteByType(BrowserContract.TypeCodes.typeOne);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
