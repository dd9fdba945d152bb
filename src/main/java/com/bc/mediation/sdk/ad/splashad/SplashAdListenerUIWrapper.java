/*
 * Wraps an app-supplied SplashAdListener so that each callback is posted through
 * BcAds.runOnUiThread instead of running on the calling thread. Each posted Runnable calls the
 * matching method on the wrapped listener. Anything the app's code throws is caught and passed to
 * TextBuilder.appendError, so it does not propagate into the thread that runs the Runnable.
 * Arguments are captured in final parameters because the anonymous Runnable runs after the call
 * returns.
 */
package com.bc.mediation.sdk.ad.splashad;

import com.bc.mediation.sdk.BcAds;

import app.text.TextBuilder;

public class SplashAdListenerUIWrapper implements SplashAdListener {

    /**
     * Public and read only when each Runnable runs, so reassigning it changes which listener gets
     * callbacks already posted.
     */
    public SplashAdListener listener;

    public SplashAdListenerUIWrapper(SplashAdListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick() {
        BcAds.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    listener.onClick();
                }catch (Throwable e){
                    // Throwable is caught, not just Exception, so errors from the app's handler
                    // are also logged rather than rethrown.
                    TextBuilder.appendError(e, TextBuilder.create("error:"));
                }
            }
        });
    }

    @Override
    public void onADFail(final String cid) {
        BcAds.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    listener.onADFail(cid);
                }catch (Throwable e){
                    TextBuilder.appendError(e, TextBuilder.create("error:"));
                }
            }
        });
    }

    @Override
    public void onImpression() {
        BcAds.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    listener.onImpression();
                }catch (Throwable e){
                    TextBuilder.appendError(e, TextBuilder.create("error:"));
                }
            }
        });
    }

    @Override
    public void onAdDismiss() {
        BcAds.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    listener.onAdDismiss();
                }catch (Throwable e){
                    TextBuilder.appendError(e, TextBuilder.create("error:"));
                }
            }
        });
    }

    @Override
    public void onADTick(final long millisUntilFinished) {
        BcAds.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    listener.onADTick(millisUntilFinished);
                }catch (Throwable e){
                    TextBuilder.appendError(e, TextBuilder.create("error:"));
                }
            }
        });
    }
}
