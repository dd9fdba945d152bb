/*
 * Contract that a splash implementation fulfils: load into containers, then release.
 */
package com.bc.mediation.sdk.ad.splashad;

import android.view.View;
import android.view.ViewGroup;

public interface BcSplashEvent {
    String load(ViewGroup container,View skipContainer,int fetchDelay);

    // 释放内存
    void destroy();
}
