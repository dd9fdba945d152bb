package lib.app.browser.config;

import android.os.Build;

/**
 * Build-time switches of the browser.
 */
public class BrowserConfig {

    /** translucent status bar (API 19+): the frame tracks its own layout */
    public static boolean isImmersiveMode() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /** the text-size setting is offered */
    public static boolean isTextSizeDisabled() {
        return false;
    }
}
