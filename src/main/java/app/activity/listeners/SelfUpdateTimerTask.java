/*
 * Timer job that starts the update download and stores the returned task on the activity. It then
 * posts a progress refresh to the UI thread, and that refresh reads the stored task.
 */
package app.activity.listeners;

import com.lornelio.browser.activity.SelfUpdateActivity;

import app.download2.DownloadFileHelper;

import java.util.TimerTask;

public class SelfUpdateTimerTask extends TimerTask{
    public final SelfUpdateActivity activity;

    public SelfUpdateTimerTask(SelfUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.downloadTask = DownloadFileHelper.Downloader.download(activity, SelfUpdateActivity.getDownloadUrl(activity));
        activity.runOnUiThread(new SelfUpdateProgressRunnable(this));
    }
}
