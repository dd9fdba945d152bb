/*
 * Turns UTF-8 JSON byte payloads into SearchItem objects. parseFirstItem reads the first element
 * of a JSON array and hands its type and object to parseItem, which picks the per-type fields.
 * parseSuggestions reads a query and word list into titled suggestion items. It drops duplicates
 * and provider echoes using the prefixes from SearchPrefixManager.
 */
package app.search.parser;

import android.text.TextUtils;

import app.browser.core.ui.SearchPrefixManager;
import app.search.model.SearchItem;
import app.base.lib.core.util.Logger;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchParser {
	
	public static final String SEARCH_PARSER_TAG = "SearchParser";

	public static final String KEY_URL = "url";
	public static final String KEY_TYPE = "type";
	public static final String KEY_DATA = "data";
	public static final String KEY_TITLE = "title";
	public static final String KEY_WORD = "word";
	public static final String KEY_NAME = "name";
	public static final String KEY_QUERY = "query";
	public static final String KEY_DISPLAY = "display";
	public static final String KEY_TITLE_URL = "titleurl";
	public static final String KEY_COVER_URL = "cover_url";
	public static final String KEY_SOFT_NAME = "soft_name";
	public static final String KEY_SOFTBOX_ANDROID = "softbox_android";

	// 视频
	public static final String TYPE_VIDEO = "video";
	// 软件
	public static final String TYPE_SOFTBOX = "softbox";
	// 免费小说
	public static final String TYPE_NOVEL_FREE = "novel_free";

	/**
	 * Builds an item only for the three known types when the object has a "data" key. It returns
	 * null for a null object, an empty or unknown type, a missing "data", or any JSON error.
	 */
	public SearchItem parseItem(String type, JSONObject data) {
		if (data == null) {
			return null;
		}
		if (TextUtils.isEmpty(type)) {
			return null;
		}
		try {
			if (type.equals(TYPE_VIDEO)) {
				if (data.has(KEY_DATA)) {
					SearchItem item = new SearchItem();
					JSONObject videoData = data.getJSONObject(KEY_DATA);
					if (videoData.has(KEY_COVER_URL)) {
						item.setCoverUrl(videoData.getString(KEY_COVER_URL));
					}
					if (videoData.has(KEY_TITLE)) {
						item.setTitle(videoData.getString(KEY_TITLE));
					}
					item.setSoftName(type);
					return item;
				}
			} else if (type.equals(TYPE_NOVEL_FREE)) {
				// A novel item is returned even when "display" is absent, leaving it with no url,
				// title or soft name.
				if (data.has(KEY_DATA)) {
					SearchItem item = new SearchItem();
					JSONObject novelData = data.getJSONObject(KEY_DATA);
					if (novelData.has(KEY_DISPLAY)) {
						JSONObject displayData = novelData.getJSONObject(KEY_DISPLAY);
						if (displayData.has(KEY_URL)) {
							item.setUrl(displayData.getString(KEY_URL));
						}
						if (displayData.has(KEY_NAME)) {
							item.setTitle(displayData.getString(KEY_NAME));
						}
						item.setSoftName(type);
					}
					return item;
				}
			} else if (type.equals(TYPE_SOFTBOX)) {
				if (data.has(KEY_DATA)) {
					SearchItem item = new SearchItem();
					JSONObject softboxData = data.getJSONObject(KEY_DATA);
					// Softbox fields sit three levels deep, at data.data.softbox_android. A
					// missing level yields a blank item rather than null.
					if (softboxData.has(KEY_DATA)) {
						JSONObject boxData = softboxData.getJSONObject(KEY_DATA);
						if (boxData.has(KEY_SOFTBOX_ANDROID)) {
							JSONObject androidData = boxData.getJSONObject(KEY_SOFTBOX_ANDROID);
							if (androidData.has(KEY_TITLE_URL)) {
								item.setUrl(androidData.getString(KEY_TITLE_URL));
							}
							if (androidData.has(KEY_SOFT_NAME)) {
								item.setTitle(androidData.getString(KEY_SOFT_NAME));
							}
							item.setSoftName(type);
						}
					}
					return item;
				}
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}
	
	public SearchItem parseFirstItem(Object data) {
		SearchItem mSearchItem = null;
		// The cast is outside the try, so a non-byte[] argument throws ClassCastException to the
		// caller.
		byte[] buffer = (byte[]) data;
		if (buffer != null) {
			try {
				String content = new String(buffer, StandardCharsets.UTF_8);
				// Created before parsing, so malformed JSON or an empty array returns this blank
				// item instead of null.
				mSearchItem = new SearchItem();
				JSONArray jsonArray = new JSONArray(content);
				if (jsonArray.length() != 0) {
					JSONObject jsonObject = jsonArray.getJSONObject(0);
					// Without a "type" key the blank item is kept and still gets category 8.
					if (jsonObject.has(KEY_TYPE)) {
						mSearchItem = parseItem(jsonObject.getString(KEY_TYPE), jsonObject);
					}
					if (mSearchItem != null) {
						mSearchItem.setCategory(8);
					}
				}
			} catch (Exception e) {
				Logger.error(SEARCH_PARSER_TAG, e.getMessage());
			}
		}
		return mSearchItem;
	}
	
	/**
	 * Returns null for a null buffer or when the payload's query is missing or differs from
	 * inputText. A failure partway through returns the items collected so far.
	 */
	public List<SearchItem> parseSuggestions(String inputText, String provider, Object data) {
		List<SearchItem> items = null;
		byte[] buffer = (byte[]) data;
		if (buffer != null) {
			try {
				items = new ArrayList<>();
				String content = new String(buffer, StandardCharsets.UTF_8);

				JSONObject jsonObject = new JSONObject(content);
				
				String query = null;
				if (jsonObject.has(KEY_QUERY)) {
					query = jsonObject.getString(KEY_QUERY);
				}
				if (TextUtils.isEmpty(inputText) || TextUtils.isEmpty(query)) {
					return null;
				}
				if (!query.equals(inputText)) {
					return null;
				}
				
				// A missing "word" array throws here, and the caught error leaves an empty list.
				JSONArray wordArray = jsonObject.getJSONArray(KEY_WORD);
				int length = wordArray.length();
				for (int i = 0; i < length; i++) {
					SearchItem mSearchItem = new SearchItem();
					String word = wordArray.getString(i);
					boolean skip = false;
					// Compares against titles already kept, which have their prefix removed. With
					// primary prefix "X", words ["abc", "Xabc"] keep only "abc", since "X" + "abc"
					// equals the second word.
					for (SearchItem item : items) {
						if (item != null) {
							if (item.getTitle().equals(word)
									|| (SearchPrefixManager.getInstance().getPrimaryPrefix() + item.getTitle()).equals(word)
									|| (SearchPrefixManager.getInstance().getPrimaryPrefix() + word).equals(item.getTitle())
									|| (SearchPrefixManager.getInstance().getSecondaryPrefix() + item.getTitle()).equals(word)
									|| (SearchPrefixManager.getInstance().getSecondaryPrefix() + word).equals(item.getTitle())) {
								skip = true;
								break;
							}
						}
					}
					// Also drops a word equal to the provider string, or differing from it only by
					// the primary prefix.
					if (word.equals(provider)
							|| (SearchPrefixManager.getInstance().getPrimaryPrefix() + word).equals(provider)
							|| (SearchPrefixManager.getInstance().getPrimaryPrefix() + provider).equals(word)) {
						skip = true;
					}
					if (skip) {
						continue;
					}

					// Stores the title without its prefix, so later duplicate checks see the
					// stripped form.
					if (SearchPrefixManager.getInstance().hasPrefix(word)) {
						mSearchItem.setTitle(SearchPrefixManager.getInstance().removePrefix(word));
					} else {
						mSearchItem.setTitle(word);
					}
					mSearchItem.setCategory(0);
					mSearchItem.setQuery(query);
					items.add(mSearchItem);
				}
			} catch (Exception e) {
				Logger.error(SEARCH_PARSER_TAG, e.getMessage());
			}
		}
		return items;
	}
}
