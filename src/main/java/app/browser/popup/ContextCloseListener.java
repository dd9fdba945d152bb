/*
 * Dialog button handler that calls DialogUtil.updateStatusBar with the stored context before
 * dismissing the clicked dialog, whichever button index it receives.
 */
package app.browser.popup;

import android.content.Context;
import android.content.DialogInterface;

public final class ContextCloseListener implements DialogInterface.OnClickListener {
    public final Context context;

    public ContextCloseListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        DialogUtil.updateStatusBar(this.context);
        dialogInterface.dismiss();
    }
}
