// Stand-in for the GDT / Tencent ad SDK (com.qq.e), not served: ads.nativ.NativeUnifiedAD.
// The SDK is absent: loadData reports onNoAD(5004, "no ad") on the main thread, no ad is ever filled.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class NativeUnifiedAD {
    public static final int ERROR_NO_AD = 5004;

    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String appId, String posId, NativeADUnifiedListener listener) {
        this.listener = listener;
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void loadData(int count) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(ERROR_NO_AD, "no ad"));
            }
        });
    }
}
