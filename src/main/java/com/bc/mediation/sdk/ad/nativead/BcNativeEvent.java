/*
 * The contract BcNative delegates to once an event exists: loading, cached-ad lookup, view
 * building, validity checks and teardown.
 */
package com.bc.mediation.sdk.ad.nativead;

import android.view.View;

public interface BcNativeEvent {

    public String load();

    public BcNativeAd getCacheAd();

    public void destroy();

    public View getNativeAdView(final BcNativeAd nativeAd, final View toReuseView);

    public boolean isAdValid(final BcNativeAd adObject);
}
