package app.events;

import android.graphics.Color;

import com.lornelio.browser.R;

/**
 * 信息流的日间/夜间配色（applyTheme 切换，themeMode 1 为夜间）
 */
public class ThemeColors {

    public static final int MODE_DAY = 0;
    public static final int MODE_NIGHT = 1;

    public static int themeMode = MODE_DAY;
    public static int pageBackground = Color.WHITE;
    public static int cardColor = 0xFFF4F5F6;
    public static int titleColor = 0xFF222222;
    public static int hintColor = 0xFF999999;
    public static int borderColor = 0xFF999999;
    public static int linkColor = 0xFF3697FF;
    public static int lightColor = Color.WHITE;
    /** 条目背景（drawable 资源） */
    public static int backgroundDrawable = R.drawable.feed_item_bg_day;
    /** 条目上的“不感兴趣”关闭图标（drawable 资源） */
    public static int closeIcon = R.drawable.feed_close_day;

    public static void applyTheme(int mode) {
        themeMode = mode;
        if (mode == MODE_NIGHT) {
            pageBackground = 0xFF1B1B1D;
            cardColor = 0xFF2A2A2D;
            titleColor = 0xFF8A8A8F;
            hintColor = 0xFF5E5E63;
            borderColor = 0xFF5E5E63;
            linkColor = 0xFF2A6CB3;
            lightColor = 0xFF1B1B1D;
            backgroundDrawable = R.drawable.feed_item_bg_night;
            closeIcon = R.drawable.feed_close_night;
        } else {
            pageBackground = Color.WHITE;
            cardColor = 0xFFF4F5F6;
            titleColor = 0xFF222222;
            hintColor = 0xFF999999;
            borderColor = 0xFF999999;
            linkColor = 0xFF3697FF;
            lightColor = Color.WHITE;
            backgroundDrawable = R.drawable.feed_item_bg_day;
            closeIcon = R.drawable.feed_close_day;
        }
    }
}
