/*
 * Small HttpURLConnection helpers that return a ResponseInfo holding the status code, message and
 * body instead of throwing. GET follows 3xx redirects by hand for up to five hops; POST sends a
 * raw byte body with longer timeouts. readStreamBytes drains a response stream into a byte array
 * for both. Every connection is disconnected in a finally block.
 */
package com.bc.util;

import android.content.Context;
import android.text.TextUtils;

import app.events.LocationUtil;
import app.text.TextBuilder;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    public static String logTag = "HttpUtil";

    /**
     * Starts the redirect count at 0.
     */
    public static ResponseInfo httpGet(Context context, String urlString) {
        return httpGetWithRedirects(context, urlString, 0 /* startCount */);
    }

    /**
     * Each 3xx response with a Location header calls this method again with the count plus one.
     * Counts 0 to 4 follow, so at most five redirects are taken, and a sixth 3xx is returned as
     * is. Each hop disconnects its own connection in its finally block.
     */
    public static ResponseInfo httpGetWithRedirects(Context context, String urlString, int redirectCount) {
        HttpURLConnection conn = null;
        ResponseInfo responseStatus = new ResponseInfo();
        try {
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();

            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setUseCaches(true);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.addRequestProperty("Connection", "close");
            conn.addRequestProperty("User-Agent", LocationUtil.getUserAgent());
            conn.connect();

            final int code = conn.getResponseCode();
            responseStatus.setCode(code);
            responseStatus.setMessage(conn.getResponseMessage());
            // Any 2xx code counts as success, not only 200.
            if (code >= HttpURLConnection.HTTP_OK && code <= 299) {
                byte[] bytes = readStreamBytes(conn.getInputStream());
                LogUtils.logWarning(logTag, "get success code = 200");
                responseStatus.setBody(bytes);
                return responseStatus;
            }

            // handle redirect
            if (redirectCount < 5 && code >= 300 && code <= 399) {
                // A 3xx without a Location header is returned with its code and message and no
                // body.
                String location = conn.getHeaderField("location");
                if (!TextUtils.isEmpty(location)) {
                    return httpGetWithRedirects(context, location, redirectCount + 1 /* incrementCount */);
                }
                return responseStatus;
            }

            LogUtils.logError(logTag, "get fail code = " + code);
            return responseStatus;
        } catch (Throwable e) {
            responseStatus.setMessage(e + "");
            LogUtils.logError(logTag, e.toString());
            return responseStatus;
        } finally {
            try {
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * getBytes uses the platform default charset, which on Android is UTF-8, matching the declared
     * content type.
     */
    public static ResponseInfo httpPostText(Context context, String urlString, String value) {
        return httpPost(context, urlString, value.getBytes());
    }

    /**
     * Unlike GET, this uses applyTimeouts and leaves redirects to HttpURLConnection's own
     * handling.
     */
    public static ResponseInfo httpPost(Context context, String urlString, byte[] value) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();

            applyTimeouts(conn);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            conn.setRequestProperty("Content-Encrypt", "AES");
            conn.setRequestProperty("User-Agent", LocationUtil.getUserAgent());
            conn.connect();

            final DataOutputStream os = new DataOutputStream(conn.getOutputStream());
            os.write(value);
            os.flush();
            os.close();

            // The body is fully written and closed before the response code is read, which
            // completes the request.
            final int code = conn.getResponseCode();
            ResponseInfo status = new ResponseInfo();
            status.setCode(code);
            if (code >= HttpURLConnection.HTTP_OK && code <= 299) {
                byte[] bytes = readStreamBytes(conn.getInputStream());
                status.setBody(bytes);
                LogUtils.logWarning(logTag, "post success code = 200, result = " + bytes);
                return status;
            } else {
                LogUtils.logError(logTag, "post fail code = " + code);
                return status;
            }
        } catch (Throwable e) {
            LogUtils.logError(logTag, "http post error: " + e);

            // Failures return a fresh ResponseInfo carrying only the exception message, so any
            // code received before the error is not kept.
            ResponseInfo status = new ResponseInfo();
            status.setMessage(e.getMessage());
            return status;
        } finally {
            try {
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1, then closes the input; returns null if any read
     * fails.
     */
    public static byte[] readStreamBytes(InputStream inputStream) {
        try {
            final ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                result.write(buffer, 0, length);
            }
            result.close();
            inputStream.close();
            return result.toByteArray();
        } catch (Throwable e) {
            TextBuilder.logException("stream to string error: ", e, logTag);
            return null;
        }
    }

    /**
     * Allows 10 s to connect and 20 s to read, compared with 5 s each in httpGetWithRedirects.
     */
    public static void applyTimeouts(HttpURLConnection conn) {
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
    }
}
