// Stand-in for the GDT / Tencent ad SDK (com.qq.e), not served: ads.nativ.NativeUnifiedADData.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

public interface NativeUnifiedADData {
    int AD_PATTERN_TYPE_TWO_IMAGE_TWO_TEXT = 1;
    int AD_PATTERN_TYPE_VIDEO = 2;
    int AD_PATTERN_TYPE_THREE_IMAGE = 3;
    int AD_PATTERN_TYPE_ONE_IMAGE = 4;

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    List<String> getImgList();

    boolean isAppAd();

    int getAdPatternType();

    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                      List<View> clickViews);

    void bindMediaView(MediaView mediaView, VideoOption option, Object mediaListener);

    void setNativeAdEventListener(NativeADEventListener listener);

    void resume();

    void destroy();
}
