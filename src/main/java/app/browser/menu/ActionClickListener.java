/*
 * Dialog button handler that closes the dialog it was clicked in, then hands the title, message
 * and URL captured at construction to DownloadController.openWithExternalApp for the stored
 * activity.
 */
package app.browser.menu;

import android.app.Activity;
import android.content.DialogInterface;

public class ActionClickListener implements DialogInterface.OnClickListener {

    public final DownloadController owner;
    public final Activity activity;
    public final String title;
    public final String message;
    public final String url;

    public ActionClickListener(DownloadController owner, Activity activity, String title, String message, String url) {
        this.owner = owner;
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Dismissing first means the dialog is already closed when the external-app step runs.
        dialogInterface.dismiss();
        owner.openWithExternalApp(activity, title, message, url);
    }
}
