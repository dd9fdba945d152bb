// Stand-in for the GDT / Tencent ad SDK (com.qq.e), not served: ads.nativ.NativeExpressAD (template-rendered ads).
// The SDK is absent: loadAD reports onNoAD(5004, "no ad") on the main thread, no ad is ever filled.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeExpressAD {

    public interface NativeExpressADListener {
        void onNoAD(AdError error);

        void onADLoaded(List<NativeExpressADView> views);
    }

    public static class ADSize {
        public static final int FULL_WIDTH = -1;
        public static final int AUTO_HEIGHT = -2;

        public ADSize(int width, int height) {
        }
    }

    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String appId, String posId, NativeExpressADListener listener) {
        this.listener = listener;
    }

    public void loadAD(int count) {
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
