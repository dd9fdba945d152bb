package com.bc.aidl;

/**
 * Callbacks of the ad detail / landing screens to the process that showed the ad.
 */
interface IAdActionListener {
    void autoDownload();

    void btnClick(int position);

    void requestDetailResult(boolean success, String msg);

    void showDetail();

    void showDetailFailed(String error);

    void showInput();

    void showTime(long showTime, long allTime);

    void showWitch(String which);
}
