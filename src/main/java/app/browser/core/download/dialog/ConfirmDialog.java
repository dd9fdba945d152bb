package app.browser.core.download.dialog;

import android.content.Context;

/** The name the update dialog imports for {@link app.browser.popup.ConfirmDialog}. */
public class ConfirmDialog extends app.browser.popup.ConfirmDialog {

    public ConfirmDialog(Context context, ConfirmListener listener) {
        super(context, listener);
    }
}
