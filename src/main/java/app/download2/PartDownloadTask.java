package app.download2;

import android.content.Context;

import com.lornelio.browser.download.DownloadTask;

/**
 * Downloads one part (a byte range) of a split download into its place in the target file.
 */
public class PartDownloadTask extends DownloadTask {

    public PartDownloadTask(DownloadInfo info, Context context, DownloadListener2 listener,
                            DownloadHeaderProvider headerProvider) {
        super(info, context, listener, headerProvider);
    }
}
