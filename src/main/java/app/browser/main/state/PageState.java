package app.browser.main.state;

/** Whether the page's scroll position must stay as it is while the browser frame animates. */
public class PageState {
    private static boolean scrollLocked = false;

    public static boolean isScrollLocked() {
        return scrollLocked;
    }

    public static void setScrollLocked(boolean locked) {
        scrollLocked = locked;
    }
}
