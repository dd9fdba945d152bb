/*
 * Button handler that closes the dialog, stops DownloadService, and then finishes the browser,
 * whichever button fired it.
 */
package app.browser.popup;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;

import com.lornelio.browser.BCBrowserActivity;
import com.lornelio.browser.download.DownloadService;

import app.browser.menu.BrowserUiUtils;

public final class StopDownloadClickListener implements OnClickListener{

    public final BCBrowserActivity activity;

    public StopDownloadClickListener(BCBrowserActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The service is stopped before finishBrowser is called.
        activity.stopService(new Intent(activity, DownloadService.class));
        BrowserUiUtils.finishBrowser(activity);
    }
    
}
