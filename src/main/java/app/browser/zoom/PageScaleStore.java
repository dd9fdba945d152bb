package app.browser.zoom;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

/** Remembers the zoom the user pinched to, per site, so a page of that site opens at the same scale. */
public class PageScaleStore {
    public static final String PREFS_NAME = "page_scale";

    public static String keyOf(String url) {
        if (TextUtils.isEmpty(url)) return null;
        try {
            String host = Uri.parse(url).getHost();
            return TextUtils.isEmpty(host) ? url : host;
        } catch (Exception e) {
            return url;
        }
    }

    public static void save(Context context, String url, float scale) {
        String key = keyOf(url);
        if (context == null || key == null || scale <= 0) return;
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putFloat(key, scale).apply();
    }

    // 0 when nothing was saved for the site
    public static float get(Context context, String url) {
        String key = keyOf(url);
        if (context == null || key == null) return 0f;
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getFloat(key, 0f);
    }
}
