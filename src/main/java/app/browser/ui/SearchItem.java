/*
 * Mutable data holder; BannerHolder.bind reads its text and iconResId.
 */
package app.browser.ui;

public class SearchItem {

    public String url;
    public String text;
    public String subtitle;
    public String label;
    public int iconResId;

    public SearchItem() {
    }
}
