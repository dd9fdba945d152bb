/*
 * Shows the view with id ml when the zoom value before the change is 150 or more, and hides it
 * otherwise.
 */
package app.activity.listeners;

import android.os.Build;
import android.view.View;

import com.lornelio.browser.R;
import com.lornelio.browser.activity.WebviewFontActivity;
import com.lornelio.browser.view.FontSizeSettingView;

public class FontSizeChangeListener implements FontSizeSettingView.ZoomChangeListener {

    private final WebviewFontActivity activity;

    public FontSizeChangeListener(WebviewFontActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onZoomChanged(int oldValue, int newValue) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (oldValue >= 150) {
            this.activity.findViewById(R.id.ml).setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the view's space, so the layout does not shift each
            // time the view toggles.
            this.activity.findViewById(R.id.ml).setVisibility(View.INVISIBLE);
        }
    }

}
