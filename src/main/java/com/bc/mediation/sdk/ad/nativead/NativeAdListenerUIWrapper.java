/*
 * Decorates a NativeAdListener so that each of the five callbacks is posted through
 * BcAds.runOnUiThread rather than called directly. Inside each posted Runnable the delegate call
 * sits in a try/catch. An exception thrown by the caller's listener is therefore caught there and
 * does not propagate out of the Runnable. The arguments are captured by the anonymous Runnable and
 * read when it runs.
 */
package com.bc.mediation.sdk.ad.nativead;

import com.bc.mediation.sdk.BcAds;

import app.text.TextBuilder;

public class NativeAdListenerUIWrapper implements NativeAdListener {

    /**
     * Never null-checked here. BcNative wraps only a non-null listener, but a direct caller
     * passing null would get a NullPointerException inside the Runnable, and that exception is
     * caught.
     */
    public NativeAdListener listener;
    public NativeAdListenerUIWrapper(final NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onADDislike(String loadId) {
        BcAds.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The try sits inside run(), so a failure from the caller's code is caught on the
                // thread that runs the Runnable and not on the caller's thread. The same pattern
                // repeats in every callback below.
                try{
                    listener.onADDislike(loadId);
                }
                catch (Throwable e) {
                    TextBuilder.append(e, TextBuilder.of("error:"));
                }
            }
        });
    }

    @Override
    public void onADFail(String error, String loadId) {
        BcAds.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    listener.onADFail(error,loadId);
                }
                catch (Throwable e) {
                    TextBuilder.append(e, TextBuilder.of("error:"));
                }
            }
        });
    }

    @Override
    public void onADLoad(BcNativeAd ad, String loadId) {
        BcAds.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    listener.onADLoad(ad,loadId);
                }
                catch (Throwable e) {
                    TextBuilder.append(e, TextBuilder.of("error:"));
                }
            }
        });
    }

    @Override
    public void onClick(String loadId) {
        BcAds.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    listener.onClick(loadId);
                }
                catch (Throwable e) {
                    TextBuilder.append(e, TextBuilder.of("error:"));
                }
            }
        });
    }

    @Override
    public void onImpression(String loadId) {
        BcAds.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    listener.onImpression(loadId);
                }
                catch (Throwable e) {
                    TextBuilder.append(e, TextBuilder.of("error:"));
                }
            }
        });
    }
}
