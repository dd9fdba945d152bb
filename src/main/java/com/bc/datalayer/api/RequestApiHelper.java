/*
 * Keeps a second, separate Retrofit setup whose base URL is the mutable static BASE_URL rather
 * than a value from Urls. The constructor calls reLoadHost, which stores an OkHttpClient.Builder
 * with the disk cache and interceptors and then builds the Retrofit. changeApiBaseUrl later
 * rebuilds only the Retrofit from that stored builder, and getService binds interfaces to
 * whichever Retrofit is current.
 */
package com.bc.datalayer.api;


import app.base.lib.core.util.Logger;
import android.text.TextUtils;

import com.bc.datalayer.DataLayerEnv;
import com.bc.datalayer.interceptor.CacheControlInterceptor;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import java.io.File;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * @Desc:Retrofit帮助类，用于获取Service。
 */

public class RequestApiHelper {

    /**
     * Static, so a value set through changeApiBaseUrl persists for the process and is reused by
     * later reLoadHost calls.
     */
    public static String BASE_URL = "http://apidev.weathercn.com/";

    public static RequestApiHelper INSTANCE;
    public Retrofit mRetrofit;
    public Cache cache;
    /**
     * Kept so changeApiBaseUrl can build a client with the same cache and interceptors.
     */
    public OkHttpClient.Builder client;
    public Retrofit.Builder builder;

    public RequestApiHelper(){
        reLoadHost();
    }

    /**
     * Same double-checked lazy creation as FactoryApiHelper.getInstance.
     */
    public static RequestApiHelper getInstance(){
        if(INSTANCE == null){
            synchronized (RequestApiHelper.class){
                if(INSTANCE == null){
                    INSTANCE = new RequestApiHelper();
                }
            }
        }
        return INSTANCE;
    }

    public RequestApiHelper changeApiBaseUrl(String newApiBaseUrl) {
        // Rebuilds only when the new URL is non-empty and differs from BASE_URL, so passing the
        // current value or an empty string leaves mRetrofit as it is. Either way the shared
        // INSTANCE is returned for chaining.
        if (!TextUtils.isEmpty(newApiBaseUrl) && !TextUtils.equals(BASE_URL, newApiBaseUrl)) {
            BASE_URL = newApiBaseUrl;
            builder = new Retrofit.Builder()
                                .client(client.build())
                                .baseUrl(BASE_URL)
                                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                                .addConverterFactory(Retrofit2ConverterFactory.create());
            mRetrofit = builder.build();

        }
        return INSTANCE;
    }

    public <T> T getService(Class<T> service){
        return mRetrofit.create(service);
    }

    public RequestApiHelper reLoadHost() {
        client = new OkHttpClient.Builder();
        // 20,971,520 bytes, in the response folder under the app's cache directory.
        cache = new Cache(new File(DataLayerEnv.sApp.getCacheDir(), "response"), 20 * 1024 * 1024);
        client.cache(cache);
        client.addInterceptor(new CacheControlInterceptor())
              .addNetworkInterceptor(new CacheControlInterceptor())
              .addInterceptor(new HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.DEFAULT).setLevel(HttpLoggingInterceptor.Level.BODY));

        builder = new Retrofit.Builder()
                .client(client.build())
                .baseUrl(BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(Retrofit2ConverterFactory.create());

        mRetrofit = builder.build();
        // Returns the static INSTANCE, which is still null while the constructor is running this
        // method.
        return INSTANCE;
    }
}
