package com.bc.mediation.gdt.nativead;

import android.content.Context;

import com.bc.mediation.core.config.AdConfig;
import com.bc.mediation.dislike.NativeAdManager;

/**
 * GDT (Tencent ads) template-rendered native ad. That SDK is not part of this build (see {@link UnavailableSdkAdapter}).
 */
public class GdtAltAdapter extends UnavailableSdkAdapter {

    public GdtAltAdapter(Context context, String placementId, AdConfig config, NativeAdManager manager) {
        super(context, placementId, config, manager, "gdt");
    }
}
