package com.bc.mediation.gdt.nativead;

import android.content.Context;

import com.bc.mediation.core.config.AdConfig;
import com.bc.mediation.dislike.NativeAdManager;

/**
 * Facebook Audience Network native ad. That SDK is not part of this build (see {@link UnavailableSdkAdapter}).
 */
public class FacebookAdapter extends UnavailableSdkAdapter {

    public FacebookAdapter(Context context, String placementId, AdConfig config, NativeAdManager manager) {
        super(context, placementId, config, manager, "facebook");
    }
}
