// Stand-in for the MoPub SDK (com.mopub.nativeads), not served: NativeAd.
package com.mopub.nativeads;

import android.view.View;

public abstract class NativeAd {

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }

    public abstract Object getBaseNativeAd();

    public abstract void prepare(View view);

    public abstract void renderAdView(View view);

    public abstract void setMoPubNativeEventListener(MoPubNativeEventListener listener);

    public abstract void destroy();
}
