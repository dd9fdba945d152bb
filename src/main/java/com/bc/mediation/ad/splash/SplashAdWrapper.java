/*
 * Provides the base for a network-specific splash ad, which implements show and release and calls
 * back into its SplashAdEvent. The dismissed flag is shared by the click handler and the
 * self-rescheduling countdown. As a result, the event's onAdDismiss is reported at most once,
 * whichever path gets there first. A click only dismisses after impressed has been set, which
 * subclasses are expected to do once the ad is shown.
 */
package com.bc.mediation.ad.splash;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bc.mediation.ad.factory.BaseAdEvent;
import com.bc.mediation.core.config.AdConfig;
import com.bc.mediation.core.TaskExecutor;

import java.util.concurrent.TimeUnit;

public abstract class SplashAdWrapper extends BaseAdEvent {
    public SplashAdEvent event;
    public boolean clickBound = false;

    public boolean impressed = false;
    public boolean dismissed = false;

    public SplashAdWrapper(Context context, String placementId, AdConfig config, SplashAdEvent event) {
        this.context = context;
        this.placementId = placementId;
        this.config = config;
        this.event = event;
    }

    public abstract void show(Activity activity, ViewGroup parentView, View skipView, int fetchDelay);

    public abstract void release();

    public void bindClickView(View clickView) {
        clickBound = true;
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (impressed && !dismissed) {
                    dismissed = true;
                    if (null != event) {
                        event.onAdDismiss(SplashAdWrapper.this);
                    }
                }
            }
        });
    }

    /**
     * The countdown reports a tick, then schedules itself again 500 ms later with the remaining
     * time reduced by 500. For example, 1200 ticks at 1200, 700 and 200, and 500 ms after the last
     * tick it dismisses. Once dismissed is set, any pending step stops without ticking.
     */
    public void startCountdown(final long millUnFinish) {
        if (dismissed) {
            return;
        }
        if (null != event) {
            event.onTick(millUnFinish);
        }
        TaskExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                // Strictly greater than zero: exactly 500 remaining dismisses on the next step
                // instead of ticking at 0.
                if (millUnFinish - 500 > 0) {
                    startCountdown(millUnFinish - 500);
                } else {
                    if (!dismissed) {
                        dismissed = true;
                        if (null != event) {
                            event.onAdDismiss(SplashAdWrapper.this);
                        }
                    }
                }
            }
        }, 500, TimeUnit.MILLISECONDS);
    }
}
