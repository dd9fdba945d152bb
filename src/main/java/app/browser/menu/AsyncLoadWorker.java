/*
 * Named thread that holds one download request and its DownloadFileHelper; after start, run hands
 * the request to helper.execute, so the work happens off the caller's thread.
 */
package app.browser.menu;

import app.download2.DownloadFileHelper;

public class AsyncLoadWorker extends Thread {

    public final DownloadController owner;
    public final DownloadFileHelper helper;
    public final DownloadFileHelper.DownloadRequest task;

    public AsyncLoadWorker(DownloadController owner, String name, DownloadFileHelper helper,
                           DownloadFileHelper.DownloadRequest task) {
        super(name);
        this.owner = owner;
        this.helper = helper;
        this.task = task;
    }

    @Override
    public void run() {
        helper.execute(task);
    }
}
