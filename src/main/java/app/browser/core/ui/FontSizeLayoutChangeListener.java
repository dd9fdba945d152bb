package app.browser.core.ui;

import android.view.View;

import com.lornelio.browser.view.FontSizeSettingView;

/** Once the font-size bar has its width, the zoom label is placed over the thumb again. */
public class FontSizeLayoutChangeListener implements View.OnLayoutChangeListener {
    public final FontSizeSettingView view;

    public FontSizeLayoutChangeListener(FontSizeSettingView view) {
        this.view = view;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft) {
            FontSizeSettingView.setTextZoomValue(view, FontSizeSettingView.updateTextZoom(view));
        }
    }
}
