package com.bc.adsdk;

import com.calvotro.loader.AdInfo;

/**
 * Download progress of the app of an ad.
 */
public interface AdStatusListener {
    void onDownloadStart(AdInfo adInfo, String fileName, String url);

    void onDownloadProgress(AdInfo adInfo, int progress);

    void onDownloadCompleted(AdInfo adInfo, String fileName, String path);

    void onDownloadFailed(AdInfo adInfo, String fileName, String message);

    void onDownloadError(AdInfo adInfo, String fileName, Exception e, boolean retry);
}
