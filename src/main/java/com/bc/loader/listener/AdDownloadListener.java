/*
 * Callbacks that follow a download through start, integer progress, pause, completion or failure
 * with a message, and installation.
 */
package com.bc.loader.listener;

public interface AdDownloadListener {
    void onDownloadStart();

    /**
     *
     * @param progress 进度
     */
    void onDownloadProgress(int progress);

    void onDownloadPause();

    void onDownloadComplete();

    /**
     * 下载失败
     * @param msg
     */
    void onDownloadFailed(String msg);

    /**
     * 安装完毕
     */
    void onInstalled();
}
