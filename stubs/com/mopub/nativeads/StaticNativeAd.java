// Stand-in for the MoPub SDK (com.mopub.nativeads), not served: StaticNativeAd.
package com.mopub.nativeads;

public abstract class StaticNativeAd {
    public abstract String getTitle();

    public abstract String getText();

    public abstract String getCallToAction();

    public abstract String getIconImageUrl();

    public abstract String getMainImageUrl();
}
