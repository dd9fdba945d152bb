/*
 * Callbacks for a splash ad's click, failure, impression, dismissal and countdown.
 */
package com.bc.mediation.sdk.ad.splashad;

public interface SplashAdListener {

    //广告点击回调
    void onClick();

    //广告请求错误回调
    void onADFail(String cid);

    //广告展示成功回调
    void onImpression();

    // 广告关闭的回调
    void onAdDismiss();

    //广告倒计时
    void onADTick(long millisUntilFinished);
}
