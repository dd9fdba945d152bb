/*
 * Turns text submitted from the URL field into a navigation: either a search-engine URL built from
 * the text or a normalized address. It then records the target through the database helper unless
 * it is empty or about:blank.
 */
package app.browser.ui;

import android.text.TextUtils;

import app.async.SearchUrls;
import app.async.UrlUtils;
import app.resources4.AppComponents;
import browser.settings.BrowserSettings;
import com.lornelio.browser.view.SuggestionView;
import com.lornelio.browser.view.UrlEditText;

import java.net.URLEncoder;

public class UrlSubmitListener implements UrlEditText.OnGotoUrlListener {

    public final SuggestionView owner;

    public UrlSubmitListener(SuggestionView suggestionView) {
        owner = suggestionView;
    }

    @Override
    public void onGotoUrl(String url) {
        String input = url;

        url = input.trim();
        // Input matching the short domain pattern is always opened as a url
        boolean isSearch = UrlUtils.isUrl(url) && !url.matches("[a-zA-Z0-9-_]+\\.[a-zA-Z_-]{2,3}$");

        // The search branch runs when UrlUtils.isUrl accepts the trimmed text and the text fails
        // the pattern. A match needs one label of letters, digits, hyphens or underscores, a dot
        // and a two- or three-letter ending, so a second dotted label fails.
        if (isSearch) {
            // Encodes the untrimmed input, while navigate and the record get the trimmed text.
            String eurl = SearchUrls.getSearchUrl(BrowserSettings.getInstance().getSearchEngineType(), URLEncoder.encode(input));
            SuggestionView.navigate(owner, eurl, 0, url);
            if (url != null && !TextUtils.isEmpty(url) && !url.equals("about:blank")) {
                AppComponents.getDatabaseHelper().loadUrl(null, url, 1);
            }

        } else {

            if (null != url && !TextUtils.isEmpty(url)) {
                url = UrlUtils.normalizeUrl(url);

                if (!UrlUtils.hasScheme(url)) {
                    url = "http://" + url;
                }
            }

            SuggestionView.navigate(owner, url, -1, null);

            if (url != null && !TextUtils.isEmpty(url) && !url.equals("about:blank")) {
                AppComponents.getDatabaseHelper().loadUrl(url, null, 0);
            }
        }
    }
}
