/*
 * Runnable that, when run, has the font-size setting view it holds apply its text zoom through
 * FontSizeSettingView.applyTextZoomOf.
 */
package app.browser.ui;

import com.lornelio.browser.view.FontSizeSettingView;

public class FontSizeRefresher implements Runnable {

    public final FontSizeSettingView fontSizeView;

    public FontSizeRefresher(FontSizeSettingView fontSizeView) {
        this.fontSizeView = fontSizeView;
    }

    @Override
    public void run() {
        FontSizeSettingView.applyTextZoomOf(this.fontSizeView);
    }
}
