/*
 * Receives the remote suggestion response as a string and appends one adapter item per suggestion
 * after the items the list already holds, then redraws. Every end of the stream clears the
 * adapter's loading flag, so the handler's next query step can start a new fetch.
 */
package app.search.suggest;

import app.async.StringUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONArray;

public class SuggestSubscriber implements Observer<String> {
    public final SuggestionsAdapter owner;

    public SuggestSubscriber(SuggestionsAdapter suggestionsAdapter) {
        owner = suggestionsAdapter;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(String response) {
        try {
            // unused log arguments
            Object[] logArgs = {"hwh", "getSuggestAsyncHttpClient----->success: " + response};
            // Expects a JSON array whose element 1 is an array of strings. For example, ["ab",
            // ["abc", "abc.com"]] yields two items. Any other shape throws and is caught below.
            JSONArray json = new JSONArray(response);
            json = (JSONArray) json.get(1);
            for (int i = 0; i < json.length(); i++) {
                String result = json.getString(i);

                boolean flag = true;
                // An address-like or non-search string becomes a suggestion item and anything else
                // a history item, the same split the handler applies to the query.
                if (!(result.matches("[a-zA-Z0-9-_]+\\.[a-zA-Z_-]{2,3}$"))
                        && StringUtil.isSearchText(result)) {
                    flag = false;
                }

                if (flag) {// 添加
                    SuggestionsAdapter.getSuggestions(owner).add(SuggestionsAdapter.createSuggestionItemFor(owner, result));
                } else {
                    SuggestionsAdapter.getSuggestions(owner).add(SuggestionsAdapter.createHistoryItemFor(owner, result));
                }
            }

            owner.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even after a parse failure, so a bad response does not leave loading set.
            SuggestionsAdapter.setLoading(owner, false);
        }
    }

    @Override
    public void onError(Throwable e) {
        SuggestionsAdapter.setLoading(owner, false);
        // unused log arguments
        Object[] logArgs = {"hwh", "SuggestAsyncHttpClient----->Failure: " + e.getMessage()};
    }

    @Override
    public void onComplete() {
        SuggestionsAdapter.setLoading(owner, false);
        // unused log arguments
        Object[] logArgs = {"hwh", "SuggestAsyncHttpClient----->onComplete() "};
    }
}
