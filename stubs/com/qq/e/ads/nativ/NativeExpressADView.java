// Stand-in for the GDT / Tencent ad SDK (com.qq.e), not served: ads.nativ.NativeExpressADView (never filled).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }

    public void destroy() {
    }
}
