package app.webview;

/**
 * What a touch or long press hit in a page: one of the android.webkit.WebView.HitTestResult types
 * (0 unknown, 5 image, 7 anchor, 8 image anchor, ...) and the link or image URL.
 * A handler may correct it after asking the page for the focused node (setType/setExtra).
 */
public class HitTestResult {
    public static final int UNKNOWN_TYPE = 0;
    public static final int IMAGE_TYPE = 5;
    public static final int SRC_ANCHOR_TYPE = 7;
    public static final int SRC_IMAGE_ANCHOR_TYPE = 8;
    public static final int EDIT_TEXT_TYPE = 9;

    private int type;
    private String extra;

    public HitTestResult(int type, String extra) {
        this.type = type;
        this.extra = extra;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
