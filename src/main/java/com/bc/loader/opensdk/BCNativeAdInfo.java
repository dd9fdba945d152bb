/*
 * Adds content type, app size, a download listener and view registration to the shared ad info
 * getters.
 */
package com.bc.loader.opensdk;

import android.support.annotation.NonNull;

import android.view.View;
import android.view.ViewGroup;

import com.bc.loader.listener.AdDownloadListener;
import com.bc.loader.listener.NativeAdInteractionListener;

import java.util.List;

public interface BCNativeAdInfo extends BCAdInfo {

    int getContentType();

    long getAppSize();

    void setDownloadListener(AdDownloadListener listener);

    /**
     * NativeAdInfoImpl ignores the call when the container or the interaction listener is null.
     */
    void registerViewForInteraction(@NonNull ViewGroup viewGroup, @NonNull List<View> clickableViews, List<View> creativeViews, NativeAdInteractionListener nativeAdInteractionListener);

}
