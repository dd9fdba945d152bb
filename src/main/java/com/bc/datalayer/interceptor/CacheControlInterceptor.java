/*
 * Sets cache rules for each request from a "_Cache-Time" header that gives a time in minutes. With
 * a network, it asks for data no older than that time and rewrites the response's Cache-Control to
 * a max-age in seconds. Without a network, it forces a cache read and marks the response as
 * only-if-cached with a max-stale. If anything throws, the unmodified request is sent once more.
 */
package com.bc.datalayer.interceptor;

import android.text.TextUtils;

import com.bc.datalayer.DataLayerEnv;
import com.lornelio.baselibrary.utils.NetUtils;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * 缓存拦截器
 */

public class CacheControlInterceptor implements Interceptor {

    /**
     * Request header whose integer text gives the cache time in minutes.
     */
    public static final String CACHE_HEADER_KEY = "_Cache-Time";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response;
        try {
            Request request = chain.request();

            boolean isNetOk = NetUtils.isNetworkAvailable(com.bc.datalayer.DataLayerEnv.sApp);
            //没有网络时走缓存
            String cacheKey = request.header(CACHE_HEADER_KEY);
            // Integer.valueOf throws on a missing or non-numeric header, and the catch below then
            // sends the original request. Example: "5" asks upstream for maxAge of 5 minutes and
            // writes "public, max-age=300" on the response.
            if (isNetOk) {
                Response realResponse = chain.proceed(request.newBuilder()
                        .cacheControl(new CacheControl.Builder().maxAge(Integer.valueOf(cacheKey), TimeUnit.MINUTES).build()).build());
                response = realResponse.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, max-age=" + Integer.valueOf(cacheKey) * 60)
                        .build();
            } else {
                // One day in seconds (86400), used as max-stale only when the header is empty;
                // otherwise the header text is used as given.
                int maxAge = 60 * 60 * 24;
                response = chain.proceed(request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE).build());
                response = response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + (TextUtils.isEmpty(cacheKey) ? maxAge : cacheKey))
                        .build();
            }
        } catch (Throwable e) {
            // The fallback proceeds with the original request; if this call throws too, the
            // exception propagates.
            response = null;
            if (chain != null) {
                response = chain.proceed(chain.request());
            }
        }
        return response;
    }
}
