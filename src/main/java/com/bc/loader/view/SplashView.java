/*
 * Contract for a plain splash ad: create starts it, the custom skip and timer hooks let the host
 * end it, and the Builder gathers the activity, container, fullscreen and display flags, timeout,
 * position id and listener.
 */
package com.bc.loader.view;

import android.app.Activity;
import android.view.ViewGroup;

import com.bc.loader.listener.SplashViewListener;

public interface SplashView {

    void create();

    void onCustomSkipClick();

    void onCustomTimerOver();
    /**
     * 销毁广告视图,清理资源
     */
    void onDestroy();

    interface Builder{

        void setActivity(Activity activity);

        void showSDKSkip(boolean showSDKSkip);

        void showCountdown(boolean showCountdown);

        void setContainer(ViewGroup container);

        void setFullscreen(boolean fullscreen);

        void setTimeout(long timeout);

        void setPosId(String posId);

        void setListener(SplashViewListener listener);

        SplashView build();

        /**
         * Overload that also passes a width and height for the container.
         */
        void setContainer(ViewGroup container, int width, int height);
    }

}
