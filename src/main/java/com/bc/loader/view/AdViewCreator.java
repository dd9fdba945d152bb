/*
 * Keeps one shared factory that hands out builders for splash, specific-splash, banner,
 * reward-video and native ads, each constructed with the Context last passed to getInstance.
 */
package com.bc.loader.view;

import android.content.Context;

import com.bc.loader.banner.BannerAdView;
import com.bc.loader.nativeAd.NativeAdLoader;
import com.bc.loader.opensdk.BCBannerAd;
import com.bc.loader.opensdk.BCNativeAd;
import com.bc.loader.opensdk.BCRewardVideoAd;
import com.bc.loader.reward.RewardVideoAdImpl;
import com.bc.loader.splash.SplashAdView;

public class AdViewCreator {

    public Context mContext;

    /**
     * Shared by all callers and never reset in this class.
     */
    public static AdViewCreator instance;


    public AdViewCreator(Context context){
        this.mContext = context;
    }

    /**
     * The first call creates the instance; later calls only swap in the new Context, so every
     * builder created afterwards is given the most recent Context.
     */
    public static AdViewCreator getInstance(Context context){
        if(instance == null){
            instance = new AdViewCreator(context);
        } else {
            instance.mContext = context;
        }
        return instance;
    }


    /**
     * 简单开屏广告
     */
    public SplashView.Builder createSplashViewBuilder(){
        return new SplashAdView.SplashBuilder(mContext);
    }

    /**
     * 特定开屏广告
     */
    public SpecificSplashView.Builder createSpecificSplashViewBuilder(){
        return new SplashAdView.SpecificSplashBuilder(mContext);
    }


    /**
     * 横幅广告
     */
    public BCBannerAd.Builder createBannerAdBuilder(){
        return new BannerAdView.Builder2(mContext);
    }


    /**
     * 激励视频广告
     */
    public BCRewardVideoAd.Builder createRewardVideoAdBuilder(){
        return new RewardVideoAdImpl.Builder2(mContext);
    }


    public BCNativeAd.Builder createNativeAdBuilder(){
        return new NativeAdLoader.NativeAdBuilder(mContext);
    }
}
