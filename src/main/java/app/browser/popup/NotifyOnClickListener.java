/*
 * Dialog button handler that calls the main activity's handleExternalUrl with a false argument,
 * shows a toast when the tab has pluginSupportNoMind set, and then dismisses the dialog.
 */
package app.browser.popup;

import android.content.Context;
import android.content.DialogInterface;

import com.lornelio.browser.R;

import app.resources4.AppComponents;
import app.browser.ui.WebViewTab;
import app.async.ToastManager;

public final class NotifyOnClickListener implements DialogInterface.OnClickListener {
    public final WebViewTab tab;
    public final Context context;

    public NotifyOnClickListener(WebViewTab tab, Context context) {
        this.tab = tab;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // AppComponents.mainActivity is dereferenced directly, so it must be set when the button
        // is pressed.
        AppComponents.mainActivity.handleExternalUrl(66387972, new Object[]{false});
        if (tab.pluginSupportNoMind) {
            ToastManager.getInstance().showShort(context, context.getString(R.string.a57));
        }
        dialogInterface.dismiss();
    }
}
