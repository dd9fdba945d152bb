package app.webview;

import android.graphics.Bitmap;

/**
 * Read-only data for one page of a PageList. getOriginalUrl is the address before the client
 * handled the request, so it may differ from getUrl.
 */
public interface PageInfo {

    int  NO_TYPE_MARKER=52360;

    /**
     * Gets the title of the page
     * @return The title of the page
     */
    String getTitle();

    /**
     * Gets the current URL of the page
     *
     * @return The current URL of the page
     */
    String getUrl();

    /**
     * Gets the original URL of the page - before the client
     * handles the request.
     *
     * @return The original URL of the page
     */
    String getOriginalUrl();

    /**
     * Gets the favicon of the page
     *
     * @return The favicon of the page
     */
    Bitmap getFavicon();

    /**
     * 获取页面的类型
     * @return 类型
     */
    int getType();
}
