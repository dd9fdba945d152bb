package app.browser.zoom;

import android.content.Context;

import app.bookmarks.ScaleCleaner;

/**
 * Remembers the zoom the user pinched to, per site: the provider's scale table, written by the
 * app's own ScaleCleaner / ScaleSaveTask (keyed by the site's root domain).
 */
public class PageScaleStore {

    public static void save(Context context, String url, float scale) {
        ScaleCleaner.saveScale(context, url, scale);
    }
}
