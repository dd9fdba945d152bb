package app.async;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.browser.ui.WebViewTab;

/**
 * Url helpers of the address bar, tabs and bookmarks.
 * The "search text" checks return true when the input does not look like a web address.
 */
public final class UrlUtils {

    public static final String BLANK_URL = "about:blank";

    /** a url with a scheme the browser loads itself */
    public static final Pattern HTTP_URL_PATTERN = Pattern.compile("(?i)^(https?|about|data|javascript|file|content|ftp):.*", Pattern.DOTALL);

    /** scheme://host..., host.tld[/...], ip[:port][/...] */
    private static final Pattern WEB_URL_PATTERN = Pattern.compile(
            "(?i)^(([a-z][a-z0-9+.-]*)://)?"
                    + "(localhost|(\\d{1,3}\\.){3}\\d{1,3}|([a-z0-9\\u00a1-\\uffff]([a-z0-9\\u00a1-\\uffff-]*[a-z0-9\\u00a1-\\uffff])?\\.)+[a-z\\u00a1-\\uffff]{2,})"
                    + "(:\\d{1,5})?([/?#]\\S*)?$");

    private static final Pattern SCHEME_PATTERN = Pattern.compile("(?i)^[a-z][a-z0-9+.-]*:.*", Pattern.DOTALL);

    private static final Pattern MALFORMED_SCHEME = Pattern.compile("(?i)^(https?)(:/{0,2}|/{1,2}|:{2,}/*)(?!/)(.*)$", Pattern.DOTALL);

    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp", ".ico", ".svg"};

    private static String lastUrl;

    private UrlUtils() {
    }

    // ---- empty / blank checks ----

    public static boolean isEmpty(String url) {
        return url == null || url.trim().length() == 0;
    }

    public static boolean isBlankUrl(String url) {
        return isEmpty(url) || BLANK_URL.equalsIgnoreCase(url.trim());
    }

    /** the tab shows no page (no tab, or its url is blank); when checkCurrent the page's current url is used */
    public static boolean isBlankUrl(WebViewTab tab, boolean checkCurrent) {
        if (tab == null) {
            return true;
        }
        return isBlankUrl(checkCurrent ? tab.getCurrentUrl() : tab.getOriginalUrl());
    }

    /** a url that can't be stored or restored */
    public static boolean isInvalid(String url) {
        return isEmpty(url) || isInternalUrl(url) || url.startsWith("javascript:");
    }

    /** a url that is not loaded when submitted */
    public static boolean isInvalidUrl(String url) {
        return url.trim().length() == 0 || url.trim().toLowerCase(Locale.US).startsWith("javascript:");
    }

    public static boolean shouldIgnore(String url) {
        return isInvalidUrl(url);
    }

    /** urls that the web view client swallows */
    public static boolean isIgnoredUrl(String url) {
        return url != null && (url.startsWith("about:on_create_window") || url.equals("about:") || url.startsWith("wvjbscheme:"));
    }

    public static boolean isInternalUrl(String url) {
        if (isEmpty(url)) {
            return true;
        }
        String lower = url.trim().toLowerCase(Locale.US);
        return lower.startsWith("about:") || lower.startsWith("file:///android_asset") || lower.startsWith("file:///android_res");
    }

    /** the tab shows the home/navigation page instead of a web page */
    public static boolean isSpecialUrl(String url) {
        return isInternalUrl(url);
    }

    public static boolean isImageUrl(String url) {
        if (isEmpty(url)) {
            return false;
        }
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return false;
        }
        path = path.toLowerCase(Locale.US);
        for (String suffix : IMAGE_SUFFIXES) {
            if (path.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    /** pages whose geolocation calls get the location of the AMap SDK */
    public static boolean isLocationHackUrl(String url) {
        if (isEmpty(url)) {
            return false;
        }
        String host = getHost(url);
        return host != null && (host.endsWith("map.baidu.com") || host.endsWith("m.amap.com")
                || host.endsWith("map.qq.com") || host.endsWith("map.sogou.com") || host.endsWith("ditu.so.com"));
    }

    // ---- url vs. search text ----

    /** true when the input is search text (it does not look like a web address); empty input is neither */
    public static boolean isSearchText(String input) {
        if (isEmpty(input) || input.trim().length() == 0) {
            return false;
        }
        String text = input.trim();
        if (text.contains(" ")) {
            return true;
        }
        if (SCHEME_PATTERN.matcher(text).matches() && (text.contains("://") || text.startsWith("about:")
                || text.startsWith("javascript:") || text.startsWith("data:"))) {
            return false;
        }
        return !WEB_URL_PATTERN.matcher(text).matches();
    }

    public static boolean isSearchKeyword(String input) {
        return isSearchText(input);
    }

    public static boolean isUrl(String input) {
        return isSearchText(input);
    }

    public static boolean isHostLike(String input) {
        return isSearchText(input);
    }

    public static boolean isBlank(String input) {
        return isSearchText(input);
    }

    // ---- fixing input ----

    /** trims the input, turns full-width dots/commas into dots and mends a mistyped http scheme */
    public static String fixUrl(String input) {
        if (input == null) {
            return null;
        }
        String url = input.trim().replace('\u3002', '.').replace('\uff0e', '.').replace('\uff0c', '.').replace('\uff1a', ':').replace('\uff0f', '/');
        while (url.contains("..")) {
            url = url.replace("..", ".");
        }
        Matcher m = MALFORMED_SCHEME.matcher(url);
        if (m.matches() && !url.regionMatches(true, 0, m.group(1) + "://", 0, m.group(1).length() + 3)) {
            url = m.group(1).toLowerCase(Locale.US) + "://" + m.group(3);
        }
        int colon = url.indexOf("://");
        if (colon > 0) {
            url = url.substring(0, colon).toLowerCase(Locale.US) + url.substring(colon);
        }
        return url;
    }

    public static String normalizeUrl(String input) {
        return fixUrl(input);
    }

    public static String normalizeInput(String input) {
        return fixUrl(input);
    }

    public static String trimUrl(String input) {
        return fixUrl(input);
    }

    public static String cleanUrl(String input) {
        return fixUrl(input);
    }

    /** second try for an address: drops spaces around the dots */
    public static String stripWwwPrefix(String input) {
        if (input == null) {
            return null;
        }
        return fixUrl(input.replaceAll("\\s*\\.\\s*", "."));
    }

    public static boolean hasScheme(String url) {
        return url != null && SCHEME_PATTERN.matcher(url.trim()).matches()
                && (url.contains("://") || url.startsWith("about:") || url.startsWith("javascript:")
                || url.startsWith("data:") || url.startsWith("mailto:") || url.startsWith("tel:"));
    }

    /** the other form of a url for duplicate checks: with / without the trailing slash */
    public static String normalize(String url) {
        if (url == null) {
            return null;
        }
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url + "/";
    }

    /** the url as shown in lists: without scheme and trailing slash */
    public static String toDisplayUrl(String url) {
        if (url == null) {
            return null;
        }
        String display = url;
        if (display.startsWith("http://")) {
            display = display.substring(7);
        } else if (display.startsWith("https://")) {
            display = display.substring(8);
        }
        if (display.endsWith("/")) {
            display = display.substring(0, display.length() - 1);
        }
        return display;
    }

    /** the url handed on as a query when no app handles it */
    public static String formatUrl(String url) {
        if (url == null) {
            return null;
        }
        String formatted = url.trim();
        int scheme = formatted.indexOf("://");
        return scheme > 0 ? formatted.substring(scheme + 3) : formatted;
    }

    public static String getHost(String url) {
        if (isEmpty(url)) {
            return null;
        }
        String host = Uri.parse(hasScheme(url) ? url : "http://" + url.trim()).getHost();
        return host == null ? null : host.toLowerCase(Locale.US);
    }

    public static String guessFileName(String url, String contentDisposition, String mimeType) {
        return URLUtil.guessFileName(url, TextUtils.isEmpty(contentDisposition) ? null : contentDisposition, mimeType);
    }

    /** remembers the last url handed to a tab */
    public static void recordUrl(String url) {
        lastUrl = url;
    }

    public static String getLastUrl() {
        return lastUrl;
    }
}
