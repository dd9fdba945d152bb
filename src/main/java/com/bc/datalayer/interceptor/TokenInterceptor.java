/*
 * While the user is logged in, adds "uid" and "token" headers taken from AccountPreferenceHelper
 * to each request; otherwise the request passes unchanged.
 */
package com.bc.datalayer.interceptor;

import android.support.annotation.NonNull;

import com.bc.datalayer.AccountPreferenceHelper;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * 添加token
 */

public class TokenInterceptor implements Interceptor {

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Response response;
        try {
            Request.Builder requestBuilder = chain.request().newBuilder();
            // addHeader appends rather than replaces. If reading the account or building the
            // request throws, the catch sends the original request without these headers.
            if (AccountPreferenceHelper.isLogin()) {
                requestBuilder.addHeader("uid", AccountPreferenceHelper.getId());
                requestBuilder.addHeader("token", AccountPreferenceHelper.getToken());
            }
            response = chain.proceed(requestBuilder.build());
        } catch (Throwable e) {
            response = null;
            if (chain != null) {
                response = chain.proceed(chain.request());
            }
        }
        return response;
    }
}
