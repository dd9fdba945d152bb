/*
 * Button handler that closes the dialog and then finishes the browser through BrowserUiUtils,
 * whichever button was pressed.
 */
package app.browser.popup;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.lornelio.browser.BCBrowserActivity;

import app.browser.menu.BrowserUiUtils;

public final class ExitClickListener implements OnClickListener {

    public final BCBrowserActivity activity;

    public ExitClickListener(BCBrowserActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        BrowserUiUtils.finishBrowser(activity);
    }

}
