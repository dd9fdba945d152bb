package app.download2;

import android.content.Context;

import com.lornelio.browser.download.DownloadTask;

/**
 * Downloads a whole file over one connection (the server serves no ranges, or the file is small).
 */
public class SinglePartDownloadTask extends DownloadTask {

    public SinglePartDownloadTask(DownloadInfo info, Context context, DownloadListener2 listener,
                                  DownloadHeaderProvider headerProvider) {
        super(info, context, listener, headerProvider);
    }
}
