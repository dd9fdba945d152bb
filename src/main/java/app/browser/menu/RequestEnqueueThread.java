package app.browser.menu;

import app.download2.DownloadFileHelper;

/**
 * Hands a download request to the download manager off the UI thread.
 */
public class RequestEnqueueThread extends Thread {

    public final DownloadController owner;
    public final DownloadFileHelper helper;
    public final DownloadFileHelper.DownloadRequest request;

    public RequestEnqueueThread(DownloadController owner, String name, DownloadFileHelper helper,
                                DownloadFileHelper.DownloadRequest request) {
        super(name);
        this.owner = owner;
        this.helper = helper;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            this.helper.enqueue(this.request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
