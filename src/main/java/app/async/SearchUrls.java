package app.async;

import browser.settings.BrowserSettings;

/**
 * Search urls of the search engines offered in the settings (same order as the engine picker:
 * Baidu, Sogou, 360 Search, Bing); the query is handed in already url-encoded.
 */
public final class SearchUrls {

    public static final String[] ENGINE_NAMES = {"Baidu", "Sogou", "360 Search", "Bing"};

    private static final String[] TEMPLATES = {
            "https://m.baidu.com/s?word=%s",
            "https://m.sogou.com/web/searchList.jsp?keyword=%s",
            "https://m.so.com/s?q=%s",
            "https://cn.bing.com/search?q=%s",
    };

    private SearchUrls() {
    }

    private static int validType(int type) {
        return type >= 0 && type < TEMPLATES.length ? type : 0;
    }

    public static String buildSearchUrl(int engineType, String encodedQuery) {
        return String.format(TEMPLATES[validType(engineType)], encodedQuery == null ? "" : encodedQuery);
    }

    public static String getSearchUrl(int engineType, String encodedQuery) {
        return buildSearchUrl(engineType, encodedQuery);
    }

    public static String build(int engineType, String encodedQuery) {
        return buildSearchUrl(engineType, encodedQuery);
    }

    private static int currentType() {
        BrowserSettings settings = BrowserSettings.getInstance();
        return settings == null ? 0 : validType(settings.getSearchEngineType());
    }

    /** the name of the engine chosen in the settings */
    public static String getSearchEngineName() {
        return ENGINE_NAMES[currentType()];
    }

    /** the summary of the search-engine preference */
    public static String getSummary() {
        return getSearchEngineName();
    }
}
