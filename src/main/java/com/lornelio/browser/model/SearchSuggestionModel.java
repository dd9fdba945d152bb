package com.lornelio.browser.model;

import java.util.ArrayList;
import java.util.List;

import app.search.model.SearchItem;

/**
 * Builds the fixed first rows of the suggestion list for what the user typed: "search for it" and "go to it".
 */
public class SearchSuggestionModel {

    /** category of a "search the keyword" row */
    public static final int CATEGORY_SEARCH = 0;
    /** category of a "go to the address" row */
    public static final int CATEGORY_URL = 3;

    public String query;
    public final List<SearchItem> items = new ArrayList<>();

    /** the row that searches the query */
    public SearchItem getSearchItem(String query) {
        SearchItem item = new SearchItem();
        item.setTitle(query);
        item.label = query;
        item.query = query;
        item.setCategory(CATEGORY_SEARCH);
        return item;
    }

    /** the row that opens the query as an address */
    public SearchItem getUrlItem(String url) {
        SearchItem item = new SearchItem();
        String address = url == null ? "" : url.trim();
        if (!address.contains("://")) {
            address = "http://" + address;
        }
        item.setTitle(url);
        item.label = url;
        item.setUrl(address);
        item.setCategory(CATEGORY_URL);
        return item;
    }

    public void clear() {
        query = null;
        items.clear();
    }
}
