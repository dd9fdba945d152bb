package app.download;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands the events of a DownloadThread to the callbacks registered with the DownloadController (on the UI thread).
 */
public class DownloadNotifier {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void start(final DownloadInfo info) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadCallback callback : DownloadController.Holder.INSTANCE.callbacksFor(info)) {
                    callback.onDownloadBegin(info);
                }
            }
        });
    }

    public static void progress(final DownloadInfo info) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadCallback callback : DownloadController.Holder.INSTANCE.callbacksFor(info)) {
                    callback.onDownloadProgress(info);
                }
            }
        });
    }

    public static void finish(final DownloadInfo info) {
        info.errorCode = info.status;
        if (!DownloadInfo.isSuccess(info.status)) {
            info.errorMessage = info.message;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadCallback callback : DownloadController.Holder.INSTANCE.callbacksFor(info)) {
                    callback.onDownloadEnd(info);
                }
            }
        });
    }
}
