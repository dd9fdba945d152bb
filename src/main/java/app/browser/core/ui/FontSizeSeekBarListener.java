package app.browser.core.ui;

import android.widget.SeekBar;

import com.lornelio.browser.view.FontSizeSettingView;

/** Dragging the font-size bar previews the zoom; letting go snaps it to the nearest 10 % step. */
public class FontSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final FontSizeSettingView view;

    public FontSizeSeekBarListener(FontSizeSettingView view) {
        this.view = view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int textZoom = FontSizeSettingView.updateTextZoom(view);
        FontSizeSettingView.setTextZoomValue(view, textZoom);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        FontSizeSettingView.snapSeekBar(view, seekBar.getProgress(), seekBar);
        int textZoom = FontSizeSettingView.updateTextZoom(view);
        FontSizeSettingView.setTextZoomValue(view, textZoom);
        FontSizeSettingView.updateZoomStyle(view, textZoom, seekBar.getProgress());
    }
}
