package app.browser.core.ui;

import android.content.Context;

import com.lornelio.browser.view.WebBottomMenuBar;

import app.browser.core.common.BackgroundTask;
import app.browser.core.theme.ThemeManager;
import app.browser.menu.DownloadController;

/** Reads whether there are unseen downloads and marks the bottom bar's menu button accordingly. */
public class MenuRefreshTask extends BackgroundTask<Void, Void, Boolean> {
    public final WebBottomMenuBar bar;

    public MenuRefreshTask(WebBottomMenuBar bar) {
        this.bar = bar;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        Context context = WebBottomMenuBar.getBarContext(bar);
        if (context == null) return false;
        return DownloadController.INSTANCE.hasUnreadDownload(context);
    }

    @Override
    public void onPostExecute(Boolean hasDownload) {
        bar.updateToggleIcon(hasDownload != null && hasDownload, ThemeManager.INSTANCE.isNightMode());
    }
}
