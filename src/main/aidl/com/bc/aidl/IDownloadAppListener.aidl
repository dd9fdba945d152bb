package com.bc.aidl;

/**
 * Progress of an app download started from an ad.
 */
interface IDownloadAppListener {
    void onDownloadProgress(String uuid, int progress);

    void onPending(String uuid);

    void onPaused(String uuid);

    void onInstalling(String uuid);

    void onInstalled(String uuid);

    void onInstallFailed(String uuid);

    void onDownloadComplete(String uuid);

    void onError(String uuid, String errorMsg);
}
