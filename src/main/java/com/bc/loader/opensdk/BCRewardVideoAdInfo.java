/*
 * Lets a loaded reward video be checked for state and shown.
 */
package com.bc.loader.opensdk;

public interface BCRewardVideoAdInfo {

    boolean isLoaded();
    boolean isAdInvalidated();
    void showAd();
}
