/*
 * Builds and holds the shared Retrofit instance, based at Urls.getDefaultHost. getInstance creates
 * the singleton lazily, and its constructor calls reloadHost. reloadHost assembles a fresh
 * OkHttpClient with a disk cache and interceptors, then replaces the static baseRetrofit.
 * clearCache empties the cache and rebuilds everything, so service proxies obtained earlier keep
 * using the old client.
 */
package com.bc.datalayer.api;


import app.base.lib.core.util.Logger;
import android.widget.Toast;

import com.bc.datalayer.DataLayerEnv;
import com.bc.datalayer.interceptor.AuthInterceptor;
import com.bc.datalayer.interceptor.CacheControlInterceptor;
import com.bc.datalayer.interceptor.HostReplaceInterceptor;
import com.bc.datalayer.interceptor.TokenInterceptor;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import java.io.File;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

import okhttp3.logging.HttpLoggingInterceptor;

public class FactoryApiHelper {

    /**
     * Static, so it is shared process-wide and replaced on each successful reloadHost. If Retrofit
     * construction fails, it keeps its previous value, which is null before the first success.
     */
    public static Retrofit baseRetrofit;

    public static FactoryApiHelper INSTANCE = null;

    public Cache cache;

    public FactoryApiHelper() {
        reloadHost();
    }

    /**
     * Double-checked locking: the lock is taken only while INSTANCE is null, and the inner check
     * stops two racing threads from both constructing an instance.
     */
    public static FactoryApiHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (FactoryApiHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FactoryApiHelper();
                }
            }

        }
        return INSTANCE;
    }

    /**
     * Clear http cache
     */
    public void clearCache() {
        // Does nothing until reloadHost has created a cache. evictAll can throw IOException; any
        // failure is swallowed, and reloadHost is then skipped.
        if (cache != null) {
            try {
                cache.evictAll();
                reloadHost();
            } catch (Throwable e) {

            }
        }
    }

    /**
     * The returned proxy is bound to the current baseRetrofit. After a later reloadHost, a new
     * proxy is needed to use the new client.
     */
    public <T> T getService(Class<T> service) {
        return baseRetrofit.create(service);
    }

    public void reloadHost() {
        // 20 * 1024 * 1024 is 20,971,520 bytes, stored in a folder named response under the app's
        // cache directory.
        cache = new Cache(new File(DataLayerEnv.sApp.getCacheDir(), "response"), 20 * 1024 * 1024);

        // CacheControlInterceptor is registered twice: one copy runs before OkHttp's cache, and
        // the other runs between the cache and the network. Level.NONE makes the logger output
        // nothing.
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder()
                .cache(cache)
                .addInterceptor(new CacheControlInterceptor())
                .addNetworkInterceptor(new CacheControlInterceptor())
                .addInterceptor(new HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.DEFAULT).setLevel(HttpLoggingInterceptor.Level.NONE));

        // Application interceptors run in the order added: CacheControlInterceptor, the logger,
        // TokenInterceptor, HostReplaceInterceptor, then AuthInterceptor.
        TokenInterceptor tokenInterceptor = new TokenInterceptor();
        okBuilder.addInterceptor(tokenInterceptor);
        HostReplaceInterceptor hostReplaceInterceptor = new HostReplaceInterceptor();
        okBuilder.addInterceptor(hostReplaceInterceptor);
        AuthInterceptor authInterceptor = new AuthInterceptor();
        okBuilder.addInterceptor(authInterceptor);
        // Retrofit.Builder.baseUrl throws IllegalArgumentException for an address it cannot parse.
        // The catch then shows a short toast and leaves baseRetrofit unchanged.
        try {
            baseRetrofit = new Retrofit.Builder()
                    .baseUrl(Urls.getDefaultHost())
                    .client(okBuilder.build())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(Retrofit2ConverterFactory.create())
                    .build();
        } catch (Throwable e) {
            Toast.makeText(DataLayerEnv.sApp, "Illegal url,please check dev settings!", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
