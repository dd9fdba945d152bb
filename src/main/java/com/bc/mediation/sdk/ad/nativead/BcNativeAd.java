/*
 * Holds the result of one native ad load as fixed values: the load ID, mid, ad info, expiry time,
 * source library and whether the ad is a template (express) ad. It has getters only.
 */
package com.bc.mediation.sdk.ad.nativead;

import com.bc.mediation.sdk.bean.NativeAdInfo;

public class BcNativeAd {
    public final NativeAdInfo info;
    public final String id;
    public final String mid;
    public final boolean isExpressAd;
    public final long expire_time;

    public final String source;
    /**
     * loadId becomes id, which getLoadId returns. time is stored as expire_time exactly as given,
     * and nothing here compares it with the clock.
     */
    public BcNativeAd(String loadId, String mid, NativeAdInfo info, long time, String source, boolean isExpress) {
        this.id = loadId;
        this.mid = mid;
        this.info = info;
        this.expire_time = time;
        this.source = source;
        this.isExpressAd = isExpress;
    }

    /**
     * @return 获取使用的库（chuanshanjia，gdt)
     */
    public String getSource() {
        return source;
    }

    /**
     * @return 获取Mid
     */
    public String getMid() {
        return mid;
    }

    /**
     * @return 广告是否为模板
     */
    public boolean isExpressAd() {
        return isExpressAd;
    }

    /**
     * @return 获取广告过期的时间
     */
    public long getExpire_time() {
        return expire_time;
    }

    /**
     * @return 获取广告信息
     */
    public NativeAdInfo getInfo() {
        return info;
    }

    /**
     * @return 获取加载时生成的ID
     */
    public String getLoadId() {
        return id;
    }
}
