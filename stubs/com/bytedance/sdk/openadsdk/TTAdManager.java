// Stand-in for the Pangle / Toutiao ad SDK (com.bytedance.sdk.openadsdk), not served: TTAdManager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);

    String getSDKVersion();
}
