/*
 * Contract for a splash ad whose size the caller passes to create, with hooks for a host-drawn
 * skip button and timer, and a Builder that collects the activity, container, timeout, position
 * id, listener and display flags.
 */
package com.bc.loader.view;

import android.app.Activity;
import android.view.ViewGroup;

import com.bc.loader.listener.SpecificSplashViewListener;
import com.bc.loader.splash.SplashAdView;

public interface SpecificSplashView {

    void create(int width,int height);

    void onCustomSkipClick();

    void onCustomTimerOver();

    void onDestroy();

    interface Builder{

        void setActivity(Activity activity);

        void showSDKSkip(boolean showSDKSkip);

        void showCountdown(boolean showCountdown);

        void setContainer(ViewGroup container);

        void setTimeout(long timeout);

        void setPosId(String posId);

        void setListener(SpecificSplashViewListener listener);

        SplashAdView build();
    }
}
