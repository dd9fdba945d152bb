package com.bc.loader.listener;

import com.bc.loader.opensdk.BCNativeAdInfo;

import java.util.List;

/**
 * Native load result; unlike AdListener, failure here carries only a message, no code.
 */
public interface NativeAdListener {

    /**
     *
     * @param adInfoList 广告列表
     */
    void onAdSuccess(List<BCNativeAdInfo> adInfoList);

    /**
     * @param errMsg 错误信息
     */
    void onAdFailed(String errMsg);
}
