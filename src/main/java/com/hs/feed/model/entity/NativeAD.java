/*
 * A feed item that also carries the mediation SDK's native ad object, its position in the list and
 * its placement type.
 */
package com.hs.feed.model.entity;

import com.bc.mediation.sdk.ad.nativead.BcNativeAd;

public class NativeAD extends BCNews {
    public String adKey;
    public BcNativeAd nativeAd; // 广告信息
    public int position; // 广告位置

    public AD_TYPE adType; // 广告类型

    /**
     * Each placement constant keeps its fixed int code, which getType returns.
     */
    public enum AD_TYPE {
        LIST(4097),
        DETAIL_TOP(4098),
        DETAIL_BOTTOM(4099);

        public int type;

        AD_TYPE(int pType) {
            type = pType;
        }

        public int getType() {
            return type;
        }
    }
}
