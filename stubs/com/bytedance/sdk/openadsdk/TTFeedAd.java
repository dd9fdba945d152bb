// Stand-in for the Pangle / Toutiao ad SDK (com.bytedance.sdk.openadsdk), not served: TTFeedAd.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTFeedAd extends TTNativeAd {
    void setActivityForDownloadApp(Activity activity);
}
