/*
 * Adds a show callback to the shared click and failure callbacks.
 */
package com.bc.loader.listener;

public interface BannerAdListener extends AdListener {
    /**
     * 广告展现
     */
    void onAdShow();
}
