/*
 * Native ad contract: a builder collects listener, position id, ad count, size and timeout, then
 * build returns an ad whose create starts it.
 */
package com.bc.loader.opensdk;

import com.bc.loader.listener.NativeAdListener;

public interface BCNativeAd {
    void create();

    void setListener(NativeAdListener nativeAdListener);

    interface Builder {
        void setListener(NativeAdListener listener);

        void setPosId(String posId);

        void setAdCount(int count);

        void setAdSize(int width, int height);

        void setTimeout(long timeout);

        BCNativeAd build();
    }
}
