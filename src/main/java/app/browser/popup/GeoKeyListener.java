/*
 * Watches key presses on a geolocation prompt and answers the WebView permission callback with a
 * refusal when the back key is seen, keeping that refusal if the checkbox is ticked.
 */
package app.browser.popup;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.widget.CheckBox;

public final class GeoKeyListener implements DialogInterface.OnKeyListener {
    public final String origin;
    public final CheckBox rememberCheckBox;
    public final GeolocationPermissions.Callback callback;

    public GeoKeyListener(GeolocationPermissions.Callback callback, String str, CheckBox checkBox) {
        this.callback = callback;
        this.origin = str;
        this.rememberCheckBox = checkBox;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Key code 4 is KeyEvent.KEYCODE_BACK. Returning false leaves the event unconsumed, so the
        // dialog still runs its normal back handling after the refusal.
        if (i == 4) {
            this.callback.invoke(this.origin, false, this.rememberCheckBox.isChecked());
        }
        return false;
    }
}
