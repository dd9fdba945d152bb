package app.browser.core.ui;

/**
 * The address prefixes that suggestion words may carry ("www.", "http://"): two words that differ
 * only by one of them are the same suggestion.
 */
public class SearchPrefixManager {
    private static final SearchPrefixManager INSTANCE = new SearchPrefixManager();

    private final String primaryPrefix = "www.";
    private final String secondaryPrefix = "http://";

    public static SearchPrefixManager getInstance() {
        return INSTANCE;
    }

    public String getPrimaryPrefix() {
        return primaryPrefix;
    }

    public String getSecondaryPrefix() {
        return secondaryPrefix;
    }

    public boolean hasPrefix(String word) {
        return word != null && (word.startsWith(primaryPrefix) || word.startsWith(secondaryPrefix));
    }

    public String removePrefix(String word) {
        if (word == null) return null;
        String result = word;
        if (result.startsWith(secondaryPrefix)) {
            result = result.substring(secondaryPrefix.length());
        }
        if (result.startsWith(primaryPrefix)) {
            result = result.substring(primaryPrefix.length());
        }
        return result;
    }
}
