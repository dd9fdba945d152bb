/*
 * Finishes an activity resume by restoring the progress bar when the URL bar is in mode 0,
 * resetting the static finishing flag, restarting cookie sync when enabled, clearing a pending
 * settings-reset flag and notifying the activity and the registered main activity.
 */
package app.resources4;

import com.lornelio.browser.BCBrowserActivity;

import app.async.UrlUtils;
import app.browser.util.CookieSyncHelper;
import app.browser.ui.WebViewTab;
import browser.settings.BrowserSettings;

/**
 * 浏览器恢复Runnable
 * 
 * 恢复进度条状态并同步cookie
 */
public class BrowserResumeRunnable implements Runnable {
    public final BCBrowserActivity activity;

    public BrowserResumeRunnable(BCBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (BCBrowserActivity.getBrowserFrame(this.activity) != null && BCBrowserActivity.getBrowserFrame(this.activity).getUrlBarMode() == 0) {
            // A set skip flag is consumed here, and the return ends run(), so the finishing reset,
            // cookie sync and resume callbacks below are skipped for that pass as well.
            if (BCBrowserActivity.isResumeSkipped(this.activity)) {
                BCBrowserActivity.setResumeSkipped(this.activity, false);
                return;
            }
            if (BCBrowserActivity.getProgressBar(this.activity) != null) {
                // Internal URLs keep the bar's current value; any other URL has the bar reset to 0
                // before it is shown.
                if (UrlUtils.isInternalUrl(BCBrowserActivity.getCurrentUrl(this.activity))) {
                    BCBrowserActivity.setProgressShown(this.activity, true);
                } else {
                    BCBrowserActivity.getProgressBar(this.activity).setProgress(0);
                    BCBrowserActivity.setProgressShown(this.activity, true);
                }
                WebViewTab tab = this.activity.getCurrentTab();
                if (tab != null) {
                    int progressValue = tab.getProgress();
                    // Only a tab at exactly 100 is applied at once; any other value leaves the bar
                    // where the branch above set it.
                    if (progressValue == 100) {
                        BCBrowserActivity.getProgressBar(this.activity).setProgressImmediate(progressValue);
                    }
                }
            }
        }
        BCBrowserActivity.finishing = false;
        if (BCBrowserActivity.isCookieSyncEnabled(this.activity)) {
            CookieSyncHelper.getCookieSyncManager().startSync();
        }
        // The reset flag is cleared only when a browser frame exists.
        if (BrowserSettings.getInstance().isSettingsReset() && BCBrowserActivity.getBrowserFrame(this.activity) != null) {
            BrowserSettings.getInstance().setSettingsReset(false);
        }
        BCBrowserActivity.onResumeFinished(this.activity);
        BCBrowserActivity mainActivity = AppComponents.mainActivity;
        if (mainActivity != null) {
            mainActivity.refreshState();
        }
    }
}
