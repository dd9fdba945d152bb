// Stand-in for the Pangle / Toutiao ad SDK (com.bytedance.sdk.openadsdk), not served: TTAdSdk.
// The SDK is absent: every load ends with onError(20001, "no ad") on the main thread, no ad is ever filled.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    public static final int ERROR_NO_AD = 20001;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static final TTAdNative AD_NATIVE = new TTAdNative() {
        @Override
        public void loadFeedAd(AdSlot slot, final FeedAdListener listener) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(ERROR_NO_AD, "no ad");
                }
            });
        }

        @Override
        public void loadSplashAd(AdSlot slot, final SplashAdListener listener, int timeout) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(ERROR_NO_AD, "no ad");
                }
            });
        }

        @Override
        public void loadNativeExpressAd(AdSlot slot, final NativeExpressAdListener listener) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(ERROR_NO_AD, "no ad");
                }
            });
        }
    };

    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return AD_NATIVE;
        }

        @Override
        public String getSDKVersion() {
            return "0";
        }
    };

    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
