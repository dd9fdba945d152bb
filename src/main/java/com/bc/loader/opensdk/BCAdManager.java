/*
 * Entry point that hands out native and banner ad builders, each obtained from
 * AdViewCreator.getInstance for the given context.
 */
package com.bc.loader.opensdk;

import android.content.Context;

import com.bc.loader.view.AdViewCreator;

public class BCAdManager {

    public static BCAdManager mBCAdManager;

    /**
     * Created lazily on first call, then reused.
     */
    public static BCAdManager get() {
        if (null == mBCAdManager) {
            mBCAdManager = new BCAdManager();
        }
        return mBCAdManager;
    }

    public BCNativeAd.Builder createNativeAdBuilder(Context context) {
        AdViewCreator creator = AdViewCreator.getInstance(context);
        return creator.createNativeAdBuilder();
    }

    public BCBannerAd.Builder createBannerAdBuilder(Context context) {
        AdViewCreator creator = AdViewCreator.getInstance(context);
        return creator.createBannerAdBuilder();
    }

}
