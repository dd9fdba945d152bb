/*
 * Builds concrete ad network wrappers for a placement from its list of AdConfig entries, keeping
 * only networks that CoreInitializer reports as available. Splash loading picks a single wrapper,
 * taken from the first available config in list order. Native loading returns tiers of wrappers:
 * configs are grouped by priority, the groups are ordered from the lowest priority number up, and
 * each group is ordered by weight from high to low. Both entry points return null or an empty list
 * when the placement is missing or has the wrong type.
 */
package com.bc.mediation.ad.factory;

import android.content.Context;

import com.bc.mediation.dislike.NativeAdManager;
import com.bc.mediation.dislike.NativeAdWrapper;
import com.bc.mediation.gdt.nativead.AdmobNativeAd;
import com.bc.mediation.gdt.nativead.EvtatecNativeAd;
import com.bc.mediation.gdt.nativead.FacebookAdapter;
import com.bc.mediation.gdt.nativead.GdtAltAdapter;
import com.bc.mediation.gdt.nativead.GdtNativeAd;
import com.bc.mediation.gdt.nativead.MoPubNativeAdapter;
import com.bc.mediation.gdt.nativead.TouTiaoFeedAdapter;
import com.bc.mediation.gdt.nativead.TouTiaoNativeAdapter;
import com.bc.mediation.ad.splash.SplashAdEvent;
import com.bc.mediation.ad.splash.SplashAdWrapper;
import com.bc.mediation.internal.ad.splash.adapter.EvtatecSplashAd;
import com.bc.mediation.internal.ad.splash.adapter.GdtSplashAd;
import com.bc.mediation.internal.ad.splash.adapter.ToutiaoSplashAd;
import com.bc.mediation.core.config.AdConfig;
import com.bc.mediation.core.config.Placement;
import com.bc.mediation.core.loader.CoreInitializer;
import com.bc.mediation.core.config.PlacementManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdLoaderFactory {

    public static final AdLoaderFactory instance = new AdLoaderFactory();

    public static AdLoaderFactory getInstance() {
        return instance;
    }

    /**
     * sort configs list;
     */
    private List<List<AdConfig>> sortAdSources(Placement placement) {
        // The HashMap key order is arbitrary, so the priority keys are collected and sorted
        // separately below rather than relying on iteration order.
        Map<Integer, List<AdConfig>> priorityWeights = new HashMap<>();
        for (AdConfig configItem : placement.getAdConfigs()) {
            int key = configItem.getPriority();
            if (priorityWeights.containsKey(key)) {
                priorityWeights.get(key).add(configItem);
            } else {
                List<AdConfig> configList = new ArrayList<>();
                configList.add(configItem);
                priorityWeights.put(key, configList);
            }
        }

        List<Integer> priorityList = new ArrayList<>();
        for (Map.Entry<Integer, List<AdConfig>> entry : priorityWeights.entrySet()) {
            priorityList.add(entry.getKey());
            List<AdConfig> configList = entry.getValue();
            int size = configList.size();
            // Bubble sort by descending weight done with remove/add. The strict comparison leaves
            // configs of equal weight in their original relative order.
            for (int i = 0; i < size - 1; i++) {
                for (int j = 0; j < size - 1 - i; j++) {
                    if (configList.get(j).getWeight() < configList.get(j + 1).getWeight()) {
                        AdConfig val = configList.get(j);
                        configList.remove(j);
                        configList.add(j + 1, val);
                    }
                }
            }
        }

        int size = priorityList.size();
        // Sorts the priority keys in ascending order, so a smaller priority number yields an
        // earlier tier in the result.
        for (int i = 0; i < size - 1; i++) {
            for (int j = 0; j < size - 1 - i; j++) {
                if (priorityList.get(j) > priorityList.get(j + 1)) {
                    int val = priorityList.get(j);
                    priorityList.remove(j);
                    priorityList.add(j + 1, val);
                }
            }
        }
        List<List<AdConfig>> result = new ArrayList<>();
        for (int i : priorityList) {
            List<AdConfig> configList = priorityWeights.get(i);
            result.add(configList);
        }
        return result;
    }

    /**
     * Walks the configs in their stored order, not through sortAdSources. The trailing break stops
     * at the first available network, so if that network's name matches no case the method returns
     * null and no later config is tried. A null result is what SplashAdEvent.load reports as
     * "2005".
     */
    public SplashAdWrapper createSplashAd(Context context, String loadId, String posId, SplashAdEvent event) {
        SplashAdWrapper adWrapper = null;
        Placement placement = PlacementManager.getPlacement(posId);
        if (placement != null) {
            if (placement.getType().equals("openapp_adv")) {
                List<AdConfig> configList = placement.getAdConfigs();
                for (AdConfig configItem : configList) {
                    String name = configItem.getNetworkName();
                    if (!CoreInitializer.isNetworkAvailable(name)) {
                        continue;
                    }
                    switch (name) {
                        case "evtatec":
                            adWrapper = new EvtatecSplashAd(context, loadId, configItem, event);
                            break;
                        case "gdt":
                            adWrapper = new GdtSplashAd(context, loadId, configItem, event);
                            break;
                        case "toutiao":
                            adWrapper = new ToutiaoSplashAd(context, loadId, configItem, event);
                            break;
                    }
                    // This break belongs to the for loop, not the switch. Only one available
                    // config is ever examined.
                    break;
                }
            }
        }
        return adWrapper;
    }

    /**
     * Each inner list is one priority tier of ready-to-load wrappers. The outer list is empty when
     * the placement is missing, is not "original_adv", or produces no usable wrappers.
     */
    public List<List<NativeAdWrapper>> createAdAdapters(Context context, String loadId, String posId, NativeAdManager manager) {
        List<List<NativeAdWrapper>> adWrapperList = new ArrayList<>();
        Placement placement = PlacementManager.getPlacement(posId);
        if (placement != null) {
            if (placement.getType().equals("original_adv")) {
                List<List<AdConfig>> sortedConfigItems = sortAdSources(placement);

                for (List<AdConfig> configList : sortedConfigItems) {
                    List<NativeAdWrapper> itemAdWraps = new ArrayList<>();
                    for (AdConfig configItem : configList) {
                        NativeAdWrapper adWrapper = null;
                        String name = configItem.getNetworkName();
                        if (!CoreInitializer.isNetworkAvailable(name)) {
                            // An unavailable network is skipped without leaving a gap, so tier
                            // sizes can be smaller than the configured counts.
                            continue;
                        }
                        switch (name) {
                            case "admob":
                                adWrapper = new AdmobNativeAd(context, loadId, configItem, manager);
                                break;
                            case "evtatec":
                                adWrapper = new EvtatecNativeAd(context, loadId, configItem, manager);
                                break;
                            case "facebook":
                                adWrapper = new FacebookAdapter(context, loadId, configItem, manager);
                                break;
                            case "gdt":
                                // A render type of 0 selects one adapter class; any other value,
                                // not only 1, selects the alternative.
                                if (configItem.getRenderType() == 0) {
                                    adWrapper = new GdtNativeAd(context, loadId, configItem, manager);
                                } else {
                                    adWrapper = new GdtAltAdapter(context, loadId, configItem, manager);
                                }
                                break;
                            case "mopub":
                                adWrapper = new MoPubNativeAdapter(context, loadId, configItem, manager);
                                break;
                            case "toutiao":
                                if (configItem.getRenderType() == 0) {
                                    adWrapper = new TouTiaoFeedAdapter(context, loadId, configItem, manager);
                                } else {
                                    adWrapper = new TouTiaoNativeAdapter(context, loadId, configItem, manager);
                                }
                                break;
                        }
                        // Network names matching no case leave adWrapper null and are dropped
                        // here.
                        if (null != adWrapper) {
                            itemAdWraps.add(adWrapper);
                        }
                    }

                    // Tiers whose configs were all unavailable or unknown are omitted, so callers
                    // never receive an empty inner list.
                    if (!itemAdWraps.isEmpty()) {
                        adWrapperList.add(itemAdWraps);
                    }
                }
            }
        }

        return adWrapperList;
    }
}
