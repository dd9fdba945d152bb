/*
 * String helpers that pull pieces out of URLs: query-stripped forms, an encoded key, the host, the
 * root domain and the subdomain. getSubdomain builds on getRootDomain, which builds on getDomain,
 * and the root domain is chosen by scanning labels from the right against a fixed suffix list. A
 * lazily created singleton registers a destroy listener when built, and destruction clears the
 * static instance so getInstance recreates it.
 */
package app.navigation;

import android.text.TextUtils;

import app.text.TextBuilder;
import app.base.lib.core.util.Logger;
import app.resources4.Destroyable;
import app.resources4.DestroyableRegistry;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.StringTokenizer;

public class UrlInfoHelper {
    public static final String TAG = "UrlInfoHelper";
    public static final String URL_LOGO_KEY = "enjoy_browser" + '_' + "urlLogo";

    public static UrlInfoHelper instance;
    /**
     * Field initialisers run before the constructor body, so the listener is already non-null when
     * the constructor registers it.
     */
    public Destroyable destroyListener = new UrlInfoDestroyListener(this);

    public UrlInfoHelper() {
        DestroyableRegistry.getInstance().register(destroyListener);
    }

    public static UrlInfoHelper setInstance(UrlInfoHelper instance) {
        return UrlInfoHelper.instance = instance;
    }

    /* Domain Suffix Set */
    public static HashSet<String> domainSuffixSet = new HashSet<>();
    public static String[] domainSuffixes = {"com.cn", "cn", "com", "edu", "gov", "net", "org", "biz", "info", "pro",
            "name", "coop", "jp", "us", "ca", "tw", "io", "tv"};

    public static String stripQuery(String url) {
        try {
            URL aURL = new URL(url);
            return aURL.getProtocol() + "://" + aURL.getAuthority() + aURL.getPath();
        } catch (MalformedURLException e) {
            System.out.println(TextBuilder.create("Malformed URL: ").append(e.getMessage()).toString());
            return url;
        }
    }

    public static String encodeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.startsWith("http://")) {
            url = url.substring("http://".length());
        }
        if (url.startsWith("https://")) {
            url = url.substring("https://".length());
        }
        int position = url.indexOf("?");
        if (position != -1) {
            url = url.substring(0, position);
            if (url.charAt(url.length() - 1) == '/') {
                url = url.substring(0, url.length() - 1);
            }
        }
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
            return "";
        }
    }

    /**
     * get domain name
     *
     * @param url full url
     * @return [completed subdomain].[domain name].[domain name suffix]
     */
    public static String getDomain(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.startsWith("http://")) {
            url = url.substring("http://".length());
        }
        if (url.startsWith("https://")) {
            url = url.substring("https://".length());
        }
        if (url.startsWith("www.")) {
            url = url.substring("www.".length());
        }
        int position = url.indexOf("/");
        if (position != -1) {
            url = url.substring(0, position);
        }
        return url;
    }

    /**
     * get domain name from URL
     *
     * @param url full URL
     * @return [domain name].[domain name suffix]
     */
    public static String getRootDomain(String url) {

        String domain = getDomain(url);
        // The suffix set is filled from domainSuffixes on the first call that finds it empty.
        if (domainSuffixSet.size() == 0) {
            for (String end : domainSuffixes) {
                domainSuffixSet.add(end);
            }
        }
        ArrayList<String> pageNames = new ArrayList<>();

        StringTokenizer st = new StringTokenizer(domain, ".");
        while (st.hasMoreTokens()) {
            pageNames.add((String) st.nextElement());
        }
        int i = pageNames.size();

        int j = -1;
        // Labels are scanned from the right but the scan stops before index 0, so a match always
        // has a label to its left, and with no match the whole getDomain result is returned.
        // Example: news.sina.com.cn splits into news, sina, com, cn. cn matches at index 3, giving
        // com.cn, which then takes sina in front to become sina.com.cn.
        while (--i > 0) {
            if (domainSuffixSet.contains(pageNames.get(i))) {
                j = i;
                break;
            }
        }
        if (j != -1) {
            domain = pageNames.get(j - 1) + "." + pageNames.get(j);
            if (domain.equals("com.cn")) {
                domain = TextBuilder.join(new StringBuilder(), pageNames.get(j - 2), ".", domain);
            }

        }
        return domain;
    }

    /**
     * get subdomain
     *
     * @param url full URL
     * @return [subdomain]
     */
    public static String getSubdomain(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.startsWith("http://")) {
            url = url.substring("http://".length());
        }
        if (url.startsWith("https://")) {
            url = url.substring("https://".length());
        }
        int position = url.indexOf(getRootDomain(url));
        if (position != -1) {
            url = url.substring(0, position);
        }
        position = url.indexOf(".");
        if (position != -1 && position + 1 <= url.length() - 1) {
            url = url.substring(position + 1, url.length() - 1);
        }
        return url;
    }

    public static String getHost2(String url) {
        try {
            // Returns only the host, so a port is dropped but a www label is kept; malformed input
            // is returned unchanged.
            URL aURL = new URL(url);
            return aURL.getHost();
        } catch (MalformedURLException e) {
            System.out.println(TextBuilder.create("Malformed URL: ").append(e.getMessage()).toString());
            return url;
        }
    }

    public static Destroyable setDestroyListener(UrlInfoHelper helper, Destroyable destroyListener) {
        helper.destroyListener = destroyListener;
        return destroyListener;
    }

    /**
     * Synchronized so concurrent first calls create only one helper, whose constructor registers
     * it for destruction.
     */
    public static final synchronized UrlInfoHelper getInstance() {
        if (instance == null) {
            instance = new UrlInfoHelper();
        }
        return instance;
    }

}
