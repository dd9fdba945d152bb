/*
 * Dialog button handler: it calls connect() on the Connector, then DialogUtil.updateStatusBar with
 * the stored context, and finally dismisses the clicked dialog. The button index is ignored.
 */
package app.browser.popup;

import android.content.Context;
import android.content.DialogInterface;

import app.browser.ui.Connector;

public final class ConnectConfirmListener implements DialogInterface.OnClickListener {
    public final Connector connector;
    public final Context context;

    public ConnectConfirmListener(Connector connector, Context context) {
        this.connector = connector;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        connector.connect();
        DialogUtil.updateStatusBar(context);
        dialog.dismiss();
    }
}
