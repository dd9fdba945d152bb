/*
 * Click handler that finishes the SetDefaultBrowserActivity it was built with, whichever view was
 * clicked.
 */
package app.defaultbrowser.listener;

import android.view.View;

import com.lornelio.browser.defaultbrowser.activity.SetDefaultBrowserActivity;

public class CloseClickListener implements View.OnClickListener {

    public final SetDefaultBrowserActivity activity;

    public CloseClickListener(SetDefaultBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
