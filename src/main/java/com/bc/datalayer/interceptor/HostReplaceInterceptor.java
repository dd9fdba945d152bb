/*
 * Sends a request to another server, chosen by the HOST_HEADER_KEY header: "update" and "feedback"
 * pick those hosts from Urls, and any other non-empty value picks the default host. The host
 * string is split by hand into scheme, host and port, and the original path, user info, query and
 * fragment are copied onto it. Every request leaves with an empty User-Agent, whether or not it
 * was redirected. On any exception the untouched request is sent instead.
 */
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

    /**
     * Header whose value selects the target host; the header itself is not removed from the
     * request.
     */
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
                // Drops a trailing slash so it cannot end up in the host or port text cut out
                // below.
                if (realHost.endsWith("/")) {
                    realHost = realHost.substring(0, realHost.length() - 1);
                }
                // Without an http or https prefix, the scheme, host and port are all taken from
                // the original URL, so only the rebuild happens.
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
                    newUrlBuilder.scheme(schemeStr).host(hostStr).port(port);
                } else {
                    newUrlBuilder.scheme(oldHttpUrl.scheme()).host(oldHttpUrl.host())
                            .port(oldHttpUrl.port());
                }
                // Encoded segments are copied one by one, so escapes in the path stay as they
                // were.
                for (int i = 0; i < oldHttpUrl.pathSegments().size(); i++) {
                    newUrlBuilder.addEncodedPathSegment(oldHttpUrl.encodedPathSegments().get(i));
                }
                newUrlBuilder.encodedUsername(oldHttpUrl.encodedUsername()).encodedPassword(oldHttpUrl.encodedPassword())
                        .encodedQuery(oldHttpUrl.encodedQuery()).encodedFragment(oldHttpUrl.encodedFragment());

                HttpUrl newUrl = newUrlBuilder.build();
                builder.url(newUrl);
            }
            // Replaces any User-Agent with an empty value on every request, not only on redirected
            // ones.
            builder.removeHeader("User-Agent").addHeader("User-Agent", "");
            response = chain.proceed(builder.build());
        } catch (Throwable e) {
            // A bad port number or a malformed host lands here, and the request goes to its
            // original URL with its original headers.
            if (chain != null) {
                response = chain.proceed(chain.request());
            }
        }
        return response;
    }
}
