/*
 * Turns text submitted from the URL box into a navigation. Input judged a search keyword becomes a
 * search URL for the view's search type, and anything else gets a scheme if it lacks one. Each
 * non-empty submission other than about:blank is recorded through the database helper: the query
 * with 1, or the URL with 0.
 */
package app.browser.ui;

import android.text.TextUtils;

import com.lornelio.browser.view.UrlEditText;
import com.lornelio.browser.view.UrlEditView;

import app.async.SearchUrls;
import app.async.UrlUtils;
import app.resources4.AppComponents;

import app.text.TextBuilder;

import java.net.URLEncoder;

public class UrlSubmitListener2 implements UrlEditText.OnGotoUrlListener
{
    public final UrlEditView urlEditView;
    public UrlSubmitListener2(UrlEditView urlEditView) {
        this.urlEditView = urlEditView;
    }

    @Override
    public void onGotoUrl(String url)
    {
        String urlTrim = url.trim();

        boolean isSearchUrl = (UrlUtils.isSearchKeyword(urlTrim) && !urlTrim.matches("[a-zA-Z0-9-_]+\\.[a-zA-Z_-]{2,3}$"));

        if (isSearchUrl) // search url
        {
            // Encodes the untrimmed input so spaces and symbols are escaped inside the search
            // URL's query.
            String searchUrl = SearchUrls.buildSearchUrl(UrlEditView.getSearchType(urlEditView), URLEncoder.encode(url));
            UrlEditView.callNavigateTo(urlEditView, searchUrl, 0, urlTrim, "browser-type");

            if (urlTrim != null && !TextUtils.isEmpty(urlTrim) && !urlTrim.equals("about:blank")) {
                AppComponents.getDatabaseHelper().addRecord(null, urlTrim, 1);
            }
        }
        else // not search url
        {
            if (urlTrim != null && !TextUtils.isEmpty(urlTrim)) {
                urlTrim = UrlUtils.fixUrl(urlTrim);
                if (!UrlUtils.hasScheme(urlTrim))
                    urlTrim = TextBuilder.concat("http://", urlTrim);
            }

            // Passes -1 and no query text, where the search path passed 0 and the trimmed query;
            // empty input still reaches this call.
            UrlEditView.callNavigateTo(urlEditView, urlTrim, -1, null, "browser-type");

            if (urlTrim != null && !TextUtils.isEmpty(urlTrim) && !urlTrim.equals("about:blank")) {
                AppComponents.getDatabaseHelper().addRecord(urlTrim, null, 0);
            }
        }
    }

}
