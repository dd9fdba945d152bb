package com.bc.loader.listener;

/**
 * 开屏方式广告回调接口
 */
public interface SplashListener extends AdListener{
    /**
     * 开屏消失了
     * @param code 消失的原因
     */
    void onAdDismiss(int code);
}
