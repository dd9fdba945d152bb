package app.core.browser.download.dialog;

import android.content.Context;

/** The name the download menu imports for {@link app.browser.popup.ConfirmDialog}. */
public class ConfirmDialog extends app.browser.popup.ConfirmDialog {

    public ConfirmDialog(Context context, ConfirmListener listener) {
        super(context, listener);
    }
}
