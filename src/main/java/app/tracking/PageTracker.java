package app.tracking;

/**
 * 笑话频道翻页统计：记录频道被滑动和选中的次数。
 */
public class PageTracker {

    public static int scrolledCount;
    public static int selectedCount;

    public static void trackPageScrolled() {
        scrolledCount++;
    }

    public static void trackPageSelected() {
        selectedCount++;
    }
}
