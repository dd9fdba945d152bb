/*
 * Splash callbacks plus a plain show event with no arguments.
 */
package com.bc.loader.listener;

public interface SplashViewListener extends SplashListener {
    /**
     * 广告展现
     */
    void onAdShow();
}
