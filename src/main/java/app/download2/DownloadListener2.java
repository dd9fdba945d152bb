package app.download2;

/**
 * Told by the download workers about the rows they run.
 */
public interface DownloadListener2 {
    void onDownloadStarted(DownloadInfo info);

    void onDownloadProgress(DownloadInfo info);

    void onDownloadFinished(DownloadInfo info, int status);
}
