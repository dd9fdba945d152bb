/*
 * When a dialog is cancelled, for example by the back key, this calls DialogUtil.updateStatusBar
 * with the stored context.
 */
package app.browser.popup;

import android.content.Context;
import android.content.DialogInterface;

public final class ContextCancelListener implements DialogInterface.OnCancelListener {
    public final Context context;

    public ContextCancelListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        DialogUtil.updateStatusBar(this.context);
    }
}
