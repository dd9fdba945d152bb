/*
 * Search-button handler: it sends two actions to the adapter's navigation listener, the second
 * carrying the current query, and then saves that query to the input history.
 */
package app.search.suggest;

import android.view.View;

import com.lornelio.browser.adapter.SuggestionAdapter;

import app.resources4.AppComponents;

public class SearchClickListener implements View.OnClickListener {
    public final SuggestionAdapter adapter;

    public SearchClickListener(SuggestionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Without a listener the query is neither opened nor saved.
        if (adapter.navigationListener == null) {
            return;
        }

        adapter.navigationListener.onAction(65601547);
        adapter.navigationListener.onAction(65601540, adapter.query);
        AppComponents.getDatabaseHelper().saveInput(null, adapter.query, 1);
    }
}
