/*
 * Opens DownloadActivity on click. It starts the activity from the main activity held in
 * AppComponents rather than from the clicked view's context. The stored BrowserView is not used by
 * the click.
 */
package app.browser.ui;

import android.content.Intent;
import android.view.View;

import com.lornelio.browser.component.ActivityBase;
import com.lornelio.browser.download.ui.DownloadActivity;
import com.lornelio.browser.view.BrowserView;

import app.resources4.AppComponents;

public class DownloadClickListener implements View.OnClickListener {
    public final BrowserView browserView;

    public DownloadClickListener(BrowserView browserView) {
        this.browserView = browserView;
    }

    @Override
    public void onClick(View v) {
        ActivityBase activity = AppComponents.mainActivity;
        activity.startActivity(new Intent(activity, DownloadActivity.class));
    }
}
