package com.bc.loader.opensdk;

import a.b.a.D;

import android.view.View;
import android.view.ViewGroup;

import com.bc.loader.listener.AdDownloadListener;
import com.bc.loader.listener.NativeAdInteractionListener;

import java.util.List;

public interface BCNativeAdInfo extends BCAdInfo {

    int getContentType();

    long getAppSize();

    void setDownloadListener(AdDownloadListener listener);

    void registerViewForInteraction(@D ViewGroup viewGroup, @D List<View> clickableViews, List<View> creativeViews, NativeAdInteractionListener nativeAdInteractionListener);

}
