/*
 * Handles the Allow button of a geolocation prompt. It grants the stored origin through the
 * WebView permission callback, passes the checkbox state as the retain flag that decides whether
 * the grant is remembered, then dismisses the dialog.
 */
package app.browser.popup;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;
import android.widget.CheckBox;

public final class GeoAllowListener implements DialogInterface.OnClickListener {
    public final String origin;
    public final CheckBox rememberCheckBox;
    public final GeolocationPermissions.Callback callback;

    public GeoAllowListener(GeolocationPermissions.Callback callback, String str, CheckBox checkBox) {
        this.callback = callback;
        this.origin = str;
        this.rememberCheckBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.callback.invoke(this.origin, true, this.rememberCheckBox.isChecked());
        dialogInterface.dismiss();
    }
}
