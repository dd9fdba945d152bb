/*
 * Theme callback for a CustomDialog that holds two checkboxes. On each status change it swaps the
 * backgrounds of three views in the dialog, and both checkbox button drawables, between their
 * night and day variants. Both checkboxes always get the same drawable, and the first two views
 * share one background pair.
 */
package app.browser.popup;

import android.view.View;
import android.widget.CheckBox;

import com.lornelio.browser.R;

import app.browser.core.theme.ActivityCallback;

public final class ThemeChangeBinder implements ActivityCallback {
    public final CustomDialog dialog;
    public final CheckBox firstCheckBox;
    public final CheckBox secondCheckBox;

    public ThemeChangeBinder(CustomDialog customDialog, CheckBox checkBox, CheckBox checkBox2) {
        this.dialog = customDialog;
        this.firstCheckBox = checkBox;
        this.secondCheckBox = checkBox2;
    }

    @Override
    public void onStatusChanged(boolean z, int i, String str) {
        // The views are looked up on every call, so they must exist in the dialog's layout
        // whenever the callback fires.
        this.dialog.getHelper().setBackgroundRes((View) this.dialog.findViewById(R.id.k4), z ? R.drawable.e1 : R.drawable.e2);
        this.dialog.getHelper().setBackgroundRes((View) this.dialog.findViewById(R.id.km), z ? R.drawable.e1 : R.drawable.e2);
        this.dialog.getHelper().setBackgroundRes((View) this.dialog.findViewById(R.id.i2), z ? R.color.ds : R.color.dq);
        this.firstCheckBox.setButtonDrawable(z ? R.drawable.cb : R.drawable.ca);
        this.secondCheckBox.setButtonDrawable(z ? R.drawable.cb : R.drawable.ca);
    }
}
