/*
 * Serves native ads for one position id from a primary NativeAdManager plus an optional pool of
 * cache managers sized by the placement's cache count. load and getCacheAd first try to take an
 * already loaded ad from the pool and then refill it; load falls back to the primary manager. Ads
 * are routed back to the manager that owns them by comparing the ad's mid with each manager id.
 * Every public method swallows throwables and reports a failure value or does nothing.
 */
package com.bc.mediation.dislike;

import android.content.Context;
import android.view.View;

import com.bc.mediation.core.config.PlacementManager;
import com.bc.mediation.core.config.Placement;
import com.bc.mediation.core.TrackingReporter;
import com.bc.mediation.sdk.ad.nativead.BcNativeAd;
import com.bc.mediation.sdk.ad.nativead.BcNativeEvent;
import com.bc.mediation.sdk.ad.nativead.NativeAdListener;
import com.bc.mediation.sdk.ad.nativead.ViewBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class NativeAdEvent implements BcNativeEvent {


    public Context context;
    public String posId;
    public List<ViewBinder> viewBinders;
    public NativeAdListener listener;

    /**
     * Created with the flag set to true; cache managers are created with false.
     */
    public NativeAdManager primaryAd;
    /**
     * Grows to the placement's cache count and shrinks only in destroy.
     */
    public List<NativeAdManager> cacheAds = new ArrayList<>();

    public NativeAdEvent(Context context, String posId, NativeAdListener listener,List<ViewBinder> viewBinders){
        this.context = context;
        this.posId = posId;
        this.listener = listener;
        this.viewBinders = viewBinders;
        initAds();
    }

    /**
     * If the placement enables caching, the pool is filled and starts loading at construction.
     */
    private void initAds(){
        try{
            primaryAd = new NativeAdManager(context,posId,listener,viewBinders,true);
            Placement placement = PlacementManager.getPlacement(posId);
            if(placement != null && placement.isCacheEnabled()){
                addCache(placement.getCacheCount());
                preLoad(placement.getCacheCount());
            }
        }catch (Throwable e){
        }

    }

    /**
     * Synchronized so concurrent callers cannot take the same cached ad. It tops the pool up to
     * the configured count (e.g. count 3 with 1 manager adds 2), returns the first valid ad after
     * clearing it from its manager, and calls preLoad either way so emptied managers load again.
     * It returns null when there is no placement or caching is off.
     */
    private synchronized BcNativeAd pollCache(){
        Placement placement = PlacementManager.getPlacement(posId);
        if(placement == null){
            return null;
        }
        if(placement.isCacheEnabled()){
            final int num = placement.getCacheCount();
            if (num > cacheAds.size()) {
                addCache(num - cacheAds.size());
            }

            for (NativeAdManager manager : cacheAds) {
                if (manager != null && manager.getValidAd() != null) {
                    BcNativeAd ad = manager.getValidAd();
                    manager.clearCurrentAd();
                    preLoad(num);
                    return ad;
                }
            }
            preLoad(num);
        }
        return null;
    }

    @Override
    public void destroy() {
        try{
            context = null;
            viewBinders = null;
            for(NativeAdManager ad : cacheAds){
                ad.destroy();
            }
            cacheAds.clear();
            primaryAd.destroy();
        }catch (Throwable e){
        }
    }

    @Override
    public BcNativeAd getCacheAd() {
        try{
            BcNativeAd ad = pollCache();

            // The last argument is "1" when an ad came from the cache and "0" otherwise.
            TrackingReporter.trackUserGetCache(context,posId,"original_adv",ad ==null?"0":"1");
            return ad;
        }catch (Throwable e){
        }
        TrackingReporter.trackUserGetCache(context,posId,"original_adv","0");
        return null;
    }

    @Override
    public View getNativeAdView(BcNativeAd ad, View convertView) {
        try{
            // An ad's mid identifies the manager that produced it; an ad matching no manager is
            // reported as a failure and yields null.
            if(ad.getMid().equals(primaryAd.getManagerId())){
                View view = primaryAd.getNativeAdView(ad,convertView);
                TrackingReporter.trackUserGetAdView(context,posId,"original_adv",view ==null?"0":"1");
                return view;
            }else{
                for(NativeAdManager manager : cacheAds){
                    if(ad.getMid().equals(manager.getManagerId())){
                        View view = manager.getNativeAdView(ad,convertView);
                        TrackingReporter.trackUserGetAdView(context,posId,"original_adv",view ==null?"0":"1");
                        return view;
                    }
                }
            }
        }catch (Throwable e){
        }
        TrackingReporter.trackUserGetAdView(context,posId,"original_adv","0");
        return null;
    }

    @Override
    public boolean isAdValid(BcNativeAd ad) {
        try{
            // Returns false when the ad belongs to no manager here.
            if(ad.getMid().equals(primaryAd.getManagerId())){
                return primaryAd.isAdValid(ad);
            }else{
                for(NativeAdManager manager : cacheAds){
                    if(ad.getMid().equals(manager.getManagerId())){
                        return manager.isAdValid(ad);
                    }
                }
            }
        }catch (Throwable e){
        }
        return false;
    }

    @Override
    public String load() {
        // A fresh id is kept only when no manager supplies one, so failure callbacks still carry
        // an id.
        String loadId = UUID.randomUUID().toString();

        try{
            BcNativeAd cache = pollCache();
            // A cache hit is reported and delivered to the listener before load returns, under the
            // cached ad's own load id.
            if(cache != null){
                loadId = cache.getLoadId();
                TrackingReporter.trackUserLoadSuccess(context, loadId, posId,"original_adv");
                if(listener != null){
                    listener.onADLoad(cache,loadId);
                }
            }else if(primaryAd != null){
                // Without a cached ad, the primary manager loads and its returned id is given back
                // to the caller.
                loadId = primaryAd.load();
            }else{
                TrackingReporter.trackUserLoadError(context, loadId, posId,"original_adv", "2004");
                if(listener != null){
                    listener.onADFail("2004",loadId);
                }
            }
        }catch (Throwable e){
            TrackingReporter.trackUserLoadError(context, loadId, posId,"original_adv", "2004");
            if(listener != null){
                listener.onADFail("2004",loadId);
            }
        }
        return loadId;
    }



    private void addCache(int num) {
        for (int i = 0; i < num; i++) {
            cacheAds.add(new NativeAdManager(context, posId, listener, viewBinders,false));
        }
    }


    private void preLoad(int num){
        // The count is clamped to the pool size, and only managers that are idle and hold no valid
        // ad start a load, so repeated calls do not restart loads in progress.
        num = Math.min(num,cacheAds.size());
        for(int i=0;i<num;i++){
            NativeAdManager manager = cacheAds.get(i);
            if(manager != null && !manager.isLoading() && manager.getValidAd() ==null ){
                manager.load();
            }
        }
    }
}
