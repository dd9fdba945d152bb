/*
 * Zoom listener that shows the R.id.ml view for a zoom of 150 or more and hides it below that. It
 * also records the zoom in DialogUtil.counter, which TextSizeSaveClickListener later stores.
 */
package app.browser.popup;

import android.os.Build;
import android.view.View;

import com.lornelio.browser.R;
import com.lornelio.browser.view.FontSizeSettingView;

public final class FontSizeListener implements FontSizeSettingView.ZoomChangeListener {

    public final CustomDialog dialog;

    public FontSizeListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onZoomChanged(int zoom, int textSize) {
        int currentVersion = Build.VERSION.SDK_INT;
        if (zoom >= 150) {
            dialog.findViewById(R.id.ml).setVisibility(View.VISIBLE);
        } else {
            dialog.findViewById(R.id.ml).setVisibility(View.GONE);
        }
        // Written on every change, so the stored value is always the last zoom reported.
        DialogUtil.counter = zoom;
    }

}
