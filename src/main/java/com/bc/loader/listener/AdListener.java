package com.bc.loader.listener;

/**
 * 广告事件回调
 */
public interface AdListener {
    /**
     * 广告加载失败
     * @param code
     * @param msg
     */
    void onAdFailed(int code, String msg);

    /**
     * 广告被点击
     */
    void onAdClick();
}
