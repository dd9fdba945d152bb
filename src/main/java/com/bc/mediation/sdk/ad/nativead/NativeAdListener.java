package com.bc.mediation.sdk.ad.nativead;

/**
 * Every callback carries the id returned by loadAd, so each result can be matched to the load that
 * started it.
 */
public interface NativeAdListener {

    /**
     *
     * @param error 错误码
     * @param loadId 加载广告ID
     */
    public void onADFail(String error,String loadId);

    /**
     *
     * @param ad 广告信息
     * @param loadId 加载信息ID
     */
    public void onADLoad(BcNativeAd ad, String loadId);

    /**
     *
     * @param loadId 加载广告的ID
     */
    public void onClick(String loadId);

    /**
     *
     * @param loadId 加载广告的ID
     */
    public void onADDislike(String loadId);

    /**
     *
     * @param loadId 加载广告的ID
     */
    public void onImpression(String loadId);
}
