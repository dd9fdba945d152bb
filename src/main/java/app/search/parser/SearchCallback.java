/*
 * Callback for search-suggestion parsing, with one method each for a parsed item, an error message
 * and a plain suggestion string.
 */
package app.search.parser;

import app.search.model.SearchItem;

/**
 * 搜索建议解析回调
 */
public interface SearchCallback {

	public void onItem(SearchItem item);

	public void onError(String message);

	public void onSuggestion(String suggestion);
}
