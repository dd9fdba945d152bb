/*
 * UI-thread step of the update download. It copies the download task's byte counts from the
 * activity into the progress bar and title. When the download has finished it closes the screen,
 * unless the update is forced.
 */
package app.activity.listeners;

import com.lornelio.browser.activity.SelfUpdateActivity;

import app.download2.state.DownloadStateUtil;

public class SelfUpdateProgressRunnable  implements Runnable{
    public final SelfUpdateTimerTask task;

    public SelfUpdateProgressRunnable(final SelfUpdateTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.activity.downloadTask != null) {
            SelfUpdateActivity.getProgressBar(task.activity).setMax((int)task.activity.downloadTask.totalBytes);
            SelfUpdateActivity.getProgressBar(task.activity).setProgress((int)task.activity.downloadTask.downloadedBytes);
            // The percentage is truncated; for example, 512 of 2048 bytes gives 25%.
            final int percent = (int)((float) task.activity.downloadTask.downloadedBytes / task.activity.downloadTask.totalBytes * 100.0f);
            SelfUpdateActivity.getTitleView(task.activity).setText(percent + "%");
            if (DownloadStateUtil.isFinished(task.activity.downloadTask.state) && !SelfUpdateActivity.isForceUpdate(task.activity)) {
                task.activity.finish();
            }
        }
    }
}
