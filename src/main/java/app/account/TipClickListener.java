/*
 * Handles a tap on the tip's confirm button by closing the tip and opening the default-browser
 * settings.
 */
package app.account;

import android.content.Context;
import android.view.View;

import app.async.DefaultBrowserHelper;

public class TipClickListener implements View.OnClickListener {
    public final DefaultBrowserTip owner;
    public final Context context;

    public TipClickListener(DefaultBrowserTip defaultBrowserTip, Context context) {
        owner = defaultBrowserTip;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (null != DefaultBrowserTip.getPopupWindow(owner) &&
            DefaultBrowserTip.getPopupWindow(owner).isShowing()) {
            DefaultBrowserTip.getPopupWindow(owner).dismiss();
            // Cancels the pending auto-dismiss and clears the window so the next showTip rebuilds
            // it; taps on a tip that is no longer showing do nothing.
            DefaultBrowserTip.getHandler(owner).removeMessages(DefaultBrowserTip.MSG_DISMISS);
            DefaultBrowserTip.setPopupWindow(owner, null);

            DefaultBrowserHelper.getInstance().openDefaultBrowserSettings(context);
        }
    }
}
