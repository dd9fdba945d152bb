/*
 * Dialog button handler that keeps every argument of one download request. When clicked, it
 * dismisses the dialog and passes the request on to onDownloadStartNoStream.
 */
package app.browser.menu;

import android.app.Activity;
import android.content.DialogInterface;

import app.async.DownloadCallback;

public class DownloadClickListener implements DialogInterface.OnClickListener {

    public final DownloadController owner;
    public final Activity activity;
    public final DownloadCallback info;
    public final String url;
    public final String title;
    public final String src;
    public final String alt;
    public final boolean flag;
    public final long id;

    public DownloadClickListener(DownloadController owner, Activity activity, DownloadCallback info,
                                 String url, String title, String src, String alt, boolean flag, long id) {
        this.owner = owner;
        this.activity = activity;
        this.info = info;
        this.url = url;
        this.title = title;
        this.src = src;
        this.alt = alt;
        this.flag = flag;
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // Every stored value is forwarded unchanged, in constructor order, followed by a fixed
        // true as the final argument; the dialog is dismissed before the call.
        owner.onDownloadStartNoStream(activity, info, url, title, src, alt, flag, id, true);
    }
}
