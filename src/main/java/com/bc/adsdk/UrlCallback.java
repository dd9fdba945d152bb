package com.bc.adsdk;

/**
 * Receives the resolved click target of an ad (landing page or download url; empty when there is none).
 */
public interface UrlCallback {
    void onResult(String url);
}
