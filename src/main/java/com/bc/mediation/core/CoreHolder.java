package com.bc.mediation.core;

import android.content.Context;

import com.bc.mediation.ad.factory.AdEventFactory;
import com.bc.mediation.sdk.ad.nativead.BcNativeEvent;
import com.bc.mediation.sdk.ad.nativead.NativeAdListener;
import com.bc.mediation.sdk.ad.nativead.ViewBinder;
import com.bc.mediation.sdk.ad.splashad.BcSplashEvent;
import com.bc.mediation.sdk.ad.splashad.SplashAdListener;

import java.util.List;

/**
 * Entry of the public ad classes into the core: creates the ad events of a placement.
 */
public class CoreHolder {

    public static BcNativeEvent createNativeEvent(Context context, String placementId, NativeAdListener listener,
                                                  List<ViewBinder> viewBinders, boolean shouldReportError,
                                                  String loadId) {
        return AdEventFactory.getInstance().createNativeEvent(context, placementId, listener, viewBinders,
                shouldReportError, loadId);
    }

    public static BcSplashEvent create(Context context, String placementId, SplashAdListener listener,
                                       String loadId) {
        return AdEventFactory.getInstance().createSplashEvent(context, placementId, listener, loadId);
    }
}
