/*
 * Receives detail-page callbacks over a binder and turns each into a tracking event for the ad of
 * the DownloadListener2 that created it, through that listener's manager. The autoDownload,
 * requestDetailResult and showWitch callbacks do nothing.
 */
package com.bc.adcache;

import com.bc.aidl.IAdActionListener;

public class AdActionListener extends IAdActionListener.Stub {
    public final DownloadListener2 downloadListener;

    public AdActionListener(DownloadListener2 downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public void autoDownload() {

    }

    @Override
    public void btnClick(int position) {
        // The clicked position goes out as the extra value of event 50104, with no message.
        AdCacheManager.sendEventBasic(downloadListener.manager, downloadListener.adInfo, 50104, position, null);
    }

    @Override
    public void requestDetailResult(boolean success, String msg) {

    }

    @Override
    public void showDetail() {
        AdCacheManager.trackAdEventCode(downloadListener.manager, downloadListener.adInfo, 50102);
    }

    @Override
    public void showDetailFailed(String e) {
        AdCacheManager.trackAdEventCode(downloadListener.manager, downloadListener.adInfo, 50103);
    }

    @Override
    public void showInput() {
        AdCacheManager.trackAdEventCode(downloadListener.manager, downloadListener.adInfo, 50110);
    }

    @Override
    public void showTime(long showTime, long allTime) {
        // Both durations are passed through unchanged with event 50109.
        AdCacheManager.sendShowTime(downloadListener.manager, downloadListener.adInfo, 50109, showTime, allTime);
    }

    @Override
    public void showWitch(String str) {

    }
}
