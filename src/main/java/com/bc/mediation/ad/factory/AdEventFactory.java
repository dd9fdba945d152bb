/*
 * Resolves a placement id to a native or splash ad event object, but only when the configured
 * placement type matches the kind requested. On a missing or mismatched placement it returns null
 * and reports error code "2003" through TrackingReporter and the listener's onADFail. For native
 * events that reporting is optional; for splash events it always happens. A single shared instance
 * is exposed both as a public field and through getInstance().
 */
package com.bc.mediation.ad.factory;

import android.content.Context;

import com.bc.mediation.dislike.NativeAdEvent;
import com.bc.mediation.ad.splash.SplashAdEvent;
import com.bc.mediation.core.config.Placement;
import com.bc.mediation.core.LogConfig;
import com.bc.mediation.core.TrackingReporter;
import com.bc.mediation.core.config.PlacementManager;
import com.bc.mediation.sdk.ad.nativead.BcNativeEvent;
import com.bc.mediation.sdk.ad.nativead.NativeAdListener;
import com.bc.mediation.sdk.ad.nativead.ViewBinder;
import com.bc.mediation.sdk.ad.splashad.BcSplashEvent;
import com.bc.mediation.sdk.ad.splashad.SplashAdListener;

import java.util.List;

public class AdEventFactory {

    public static final AdEventFactory instance = new AdEventFactory();

    /**
     * A placement missing from PlacementManager is handled the same way as one whose type is not
     * "original_adv". When shouldReportError is false the caller gets a silent null and must
     * handle the failure itself.
     */
    public BcNativeEvent createNativeEvent(Context context, String posId, NativeAdListener listener, List<ViewBinder> viewBinders, boolean shouldReportError, String loadID) {
        Placement placement = PlacementManager.getPlacement(posId);
        if (placement != null && placement.getType().equals("original_adv")) {
            if (LogConfig.debug) {
                String.format("create native event for placement : %s", posId);
            }
            return new NativeAdEvent(context, posId, listener, viewBinders);
        } else {
            if (shouldReportError) {
                TrackingReporter.trackUserLoadError(context, loadID, posId, "original_adv", "2003");
                if (null != listener) {
                    // The native listener receives the load id with the code, unlike the splash
                    // listener below, which gets only the code.
                    listener.onADFail("2003", loadID);
                }
            }

            return null;
        }
    }

    /**
     * Unlike the native variant, there is no flag to suppress reporting: any lookup failure is
     * tracked and sent to the listener before null is returned.
     */
    public BcSplashEvent createSplashEvent(Context context, String posId, SplashAdListener listener, String loadID) {
        Placement placement = PlacementManager.getPlacement(posId);
        if (placement != null && placement.getType().equals("openapp_adv")) {
            if (LogConfig.debug) {
                String.format("create splash event for placement : %s", posId);
            }
            return new SplashAdEvent(context, posId, listener);
        } else {
            TrackingReporter.trackUserLoadError(context, loadID, posId, "openapp_adv", "2003");
            if (null != listener) {
                listener.onADFail("2003");
            }
            return null;
        }
    }

    public static AdEventFactory getInstance() {
        return instance;
    }
}
