package com.bc.loader.listener;

/**
 * 激励视频事件回调
 */
public interface RewardVideoListener {
    /**
     * 视频加载完成
     */
    void onRewardVideoAdLoad();
    /**
     * 视频展现
     */
    void onAdShow();

    /**
     * 广告点击
     */
    void onAdClick();

    /**
     * 视频播放完毕
     */
    void onVideoComplete();

    /**
     * 视频关闭
     */
    void onAdClose();

    /**
     * 视频缓存完毕
     */
    void onRewardVideoCached();

    /**
     * 广告失败
     */
    void onAdFailed(int code, String msg);
}
