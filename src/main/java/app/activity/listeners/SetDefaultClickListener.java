/*
 * Main button of the default-browser prompt. If DefaultBrowserUtil reports the app as the default
 * browser, it shows a short toast and closes the screen; otherwise it starts the activity's
 * browserHelper guide with true.
 */
package app.activity.listeners;

import android.content.Context;
import android.view.View;

import com.lornelio.browser.R;
import com.lornelio.browser.activity.SetDefaultActivity;

import app.async.ToastManager;
import app.defaultbrowser.DefaultBrowserUtil;
import app.resources4.AppComponents;

public class SetDefaultClickListener implements View.OnClickListener{
    public final SetDefaultActivity activity;

    public SetDefaultClickListener(SetDefaultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (DefaultBrowserUtil.isDefaultBrowser((Context) activity)) {
            ToastManager.getInstance().showShortResId(AppComponents.appContext, R.string.a53);
            activity.finish();
        } else {
            activity.browserHelper.guide(true);
        }
    }
}
