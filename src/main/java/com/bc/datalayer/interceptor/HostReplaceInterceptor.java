package com.bc.datalayer.interceptor;

import android.support.annotation.NonNull;

import android.text.TextUtils;

import com.bc.datalayer.api.Urls;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * 更换Host
 */

public class HostReplaceInterceptor implements Interceptor {

    public static final String HOST_HEADER_KEY = "HOST_HEADER_KEY";
    public static final String TAG = "HostReplaceInterceptor";

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Response response = null;
        try {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            String hostType = request.header(HOST_HEADER_KEY);
            if (!TextUtils.isEmpty(hostType)) {
                HttpUrl oldHttpUrl = request.url();
                HttpUrl.Builder newUrlBuilder = new HttpUrl.Builder();

                String realHost = Urls.getDefaultHost();
                if (hostType.equals("update")) {
                    realHost = Urls.getUpdateHost();
                } else if (hostType.equals("feedback")) {
                    realHost = Urls.getFeedbackHost();
                }
                if (realHost.endsWith("/")) {
                    realHost = realHost.substring(0, realHost.length() - 1);
                }
                if (realHost.startsWith("https") || realHost.startsWith("http")) {
                    int firstIndex = realHost.indexOf(":");
                    int lastIndex = realHost.lastIndexOf(":");
                    String schemeStr = realHost.substring(0, firstIndex);
                    String hostStr = realHost.substring(firstIndex + 3, lastIndex < firstIndex + 1 ? realHost.length() : lastIndex);
                    int port;
                    if (lastIndex < firstIndex + 1) {
                        port = HttpUrl.defaultPort(schemeStr);
                    } else {
                        port = Integer.valueOf(realHost.substring(lastIndex + 1));
                    }
                    newUrlBuilder.p(schemeStr).k(hostStr).a(port);
                } else {
                    newUrlBuilder.p(oldHttpUrl.s()).k(oldHttpUrl.h())
                            .a(oldHttpUrl.n());
                }
                for (int i = 0; i < oldHttpUrl.l().size(); i++) {
                    newUrlBuilder.a(oldHttpUrl.d().get(i));
                }
                newUrlBuilder.f(oldHttpUrl.b()).i(oldHttpUrl.f())
                        .h(oldHttpUrl.e()).e(oldHttpUrl.a());

                HttpUrl newUrl = newUrlBuilder.build();
                builder.url(newUrl);
            }
            builder.a("User-Agent").a("User-Agent", "");
            response = chain.proceed(builder.build());
        } catch (Throwable e) {
            if (chain != null) {
                response = chain.proceed(chain.request());
            }
        }
        return response;
    }
}
