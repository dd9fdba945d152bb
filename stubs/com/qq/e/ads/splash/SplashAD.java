// Stand-in for the GDT / Tencent ad SDK (com.qq.e), not served: ads.splash.SplashAD.
// The SDK is absent: fetchAndShowIn reports onNoAD(5004, "no ad") on the main thread, no ad is ever filled.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final SplashADListener listener;

    public SplashAD(Activity activity, View skipContainer, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(NativeUnifiedAD.ERROR_NO_AD, "no ad"));
            }
        });
    }
}
