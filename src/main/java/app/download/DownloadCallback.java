package app.download;

/**
 * Told about a background download.
 */
public interface DownloadCallback {
    void onDownloadBegin(DownloadInfo info);

    void onDownloadProgress(DownloadInfo info);

    void onDownloadEnd(DownloadInfo info);
}
