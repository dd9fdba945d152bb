/*
 * Tracks the background download of a reward video file, checks the finished file and reports the
 * outcome. On success the temporary file is renamed and checked against the asset's md5 and size.
 * A CacheCompleteTask is then posted to the main-thread handler, followed by a timing report with
 * code 0. Rename failures, validation failures and most download failures are reported with code
 * 1009 instead. The timing fields come from cacheVideo and are passed unchanged to reportUseTime.
 */
package com.bc.loader.reward;

import android.text.TextUtils;

import com.bc.util.LogUtils;
import com.bc.util.VideoLoader;
import com.calvotro.loader.AdInfo;
import com.bc.loader.opensdk.BCAsset;

import app.download.DownloadCallback;
import app.download.DownloadInfo;
import app.events.FileUtils;
import app.text.TextBuilder;

import java.io.File;

public class CacheDownloadListener implements DownloadCallback {
    final BCAsset asset;
    final long startTime;
    final long loadTime;
    final AdInfo adInfo;
    final RewardVideoAdImpl adImpl;
    /**
     * Request this download belongs to; CacheCompleteTask compares it with the current request
     * before marking the ad cached.
     */
    final String requestId;
    public CacheDownloadListener(RewardVideoAdImpl adImpl, final AdInfo info, final long startTime,
                          final long loadedTime, final BCAsset asset, final String requestId) {
        this.adImpl = adImpl;
        this.adInfo = info;
        this.startTime = startTime;
        this.loadTime = loadedTime;
        this.asset = asset;
        this.requestId = requestId;
    }

    @Override
    public void onDownloadBegin(DownloadInfo info) {
        LogUtils.logWarning("RewardVideoAd", "cacheVideo begin");
    }

    @Override
    public void onDownloadEnd(DownloadInfo info) {
        TextBuilder.logObject("onDownloadEnd. info = ", info, "RewardVideoAd");
        if (info != null) {
            if (DownloadInfo.isSuccessCode(info.errorCode) && !TextUtils.isEmpty(info.filePath)) {
                // Dropping the .vtmp temporary suffix gives the final path, for example
                // video.mp4.vtmp becomes video.mp4.
                String path = info.filePath.replace(".vtmp", "");
                if (FileUtils.renameFile(info.filePath, path)) {
                    File file = new File(path);
                    LogUtils.logWarning("RewardVideoAd", TextBuilder.start("onDownloadEnd success url:")
                            .append(info.url)
                            .toString());
                    if (file.exists() && VideoLoader.isVideoValid(file, asset.getMd5(), asset.getSize())) {
                        LogUtils.logWarning("RewardVideoAd", TextBuilder.start("cacheVideo completed ")
                                .append(info.filePath)
                                .toString());
                        // Posted so the cached flag and the listener are touched on the main
                        // thread, like the rest of the ad state.
                        adImpl.mHandler.post(new CacheCompleteTask(this));
                        // Passing the current time as finishedTime lets all five timings t1 to t5
                        // be reported.
                        adImpl.reportUseTime(adInfo, 0, startTime,
                                loadTime, System.currentTimeMillis(), false);
                    } else {
                        LogUtils.logWarning("RewardVideoAd", "cacheVideo error,file not exists");
                        adImpl.reportUseTime(adInfo, 1009, startTime,
                                loadTime, 0, false);
                    }
                } else {
                    LogUtils.logWarning("RewardVideoAd", TextBuilder.start("cacheVideo error ")
                            .append(info.errorMessage)
                            .toString());
                    adImpl.reportUseTime(adInfo, 1009, startTime,
                            loadTime, 0, false);
                }
            } else {
                // Error codes 193, 180 and 490 end without a log line or report; any other failure
                // is reported as 1009.
                switch (info.errorCode) {
                    case 193:
                    case 180:
                    case 490:
                        break;
                    default:
                        LogUtils.logWarning("RewardVideoAd", TextBuilder.start("cacheVideo error ")
                                .append(info.errorMessage)
                                .toString());
                        adImpl.reportUseTime(adInfo, 1009, startTime, loadTime, 0, false);
                }
            }
        }
    }

    @Override
    public void onDownloadProgress(DownloadInfo info) {
        if (info != null) {
            LogUtils.logWarning("RewardVideoAd", TextBuilder.start("cacheVideo progress = ").append(info.progress).toString());
        }
    }
}
