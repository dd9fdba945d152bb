/*
 * Lets a SpecificSplashViewListener host place a video splash. When the host passes a container,
 * the splash view inflated by VideoSplashRunnable is moved into it at full size. The video layout
 * is then made visible and the player started with the runnable's ad info and URL. With a null
 * container only the null is stored.
 */
package com.bc.loader.splash;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bc.loader.listener.SpecificSplashViewListener;

public class VideoAdShowHandle implements SpecificSplashViewListener.AdShowHandle {
    public final VideoSplashRunnable runnable;
    public final View view;
    public final View videoLayout;

    public VideoAdShowHandle(VideoSplashRunnable runnable, View view, View videoLayout) {
        this.runnable = runnable;
        this.view = view;
        this.videoLayout = videoLayout;
    }

    @Override
    public void setContainer(ViewGroup container) {
        runnable.splashAdView.container = container;
        if (null != runnable.splashAdView.container) {
            runnable.splashAdView.addWindowListener(runnable.splashAdView.container);
            runnable.splashAdView.container.removeAllViews();
            // The view is detached from any earlier parent first, because addView throws
            // IllegalStateException for a view that already has one.
            if (view.getParent() != null
                    && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // MATCH_PARENT in both directions makes the splash fill the host container.
            runnable.splashAdView.container.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            videoLayout.setVisibility(View.VISIBLE);
            // Playback begins only here, after the view is attached, not when VideoSplashRunnable
            // ran.
            runnable.splashAdView.showVideoPlayer(runnable.info, view, runnable.url);
        }
    }
}
