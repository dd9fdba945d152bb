/*
 * Adds common parameters (timestamp, country code, language, version code and version name) and a
 * signCode from ApiSignature.getSign to outgoing POST and GET requests. For a form POST the
 * original fields are copied into a new form and also into the signed map. For a multipart POST
 * the original parts are copied, but only the common parameters are signed. For GET the existing
 * query parameters are signed and the new ones are appended to the URL text. Other methods, and
 * POST bodies of other types, pass through unchanged.
 */
package com.bc.datalayer.interceptor;

import android.text.TextUtils;

import com.bc.datalayer.DataLayerEnv;
import com.bc.datalayer.api.ApiSignature;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 鉴权
 */

public class AuthInterceptor implements Interceptor {

    public static final String TAG = "AuthInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String method = request.method();

        // The country comes from the default locale only when IS_OVERSEA is true; otherwise it is
        // forced to "CN".
        String code = Locale.getDefault().getCountry();
        String versionCode = String.valueOf(DataLayerEnv.VERSION_CODE);
        String versionName = DataLayerEnv.VERSION_NAME;
        // Milliseconds since the epoch, taken once per request, so the signed value and the sent
        // value are the same.
        String timeStamp = String.valueOf(System.currentTimeMillis());
        if (!DataLayerEnv.IS_OVERSEA) {
            code = "CN";
        }
        String lanaguage = Locale.getDefault().getLanguage();
        if (TextUtils.equals(method, "POST")) {
            Request.Builder requestBuilder = request.newBuilder();
            RequestBody body = request.body();
            // Starts with the common parameters. A form field with the same name, such as
            // "timestamp", replaces the value here through put, while the form itself ends up
            // carrying both fields.
            Map<String, String> signMap = new HashMap<>();
            signMap.put("timestamp", timeStamp);
            signMap.put("code", code);
            signMap.put("language", lanaguage);
            signMap.put("versionCode", versionCode);
            signMap.put("versionName", versionName);
            if (body instanceof FormBody) {
                FormBody formBody = (FormBody) body;
                int size = formBody.size();
                // FormBody cannot be changed, so the form is rebuilt with every original field in
                // its original order, followed by the common parameters.
                FormBody.Builder formBuilder = new FormBody.Builder(null);
                for (int i = 0; i < size; i++) {
                    formBuilder.add(formBody.name(i), formBody.value(i));
                    signMap.put(formBody.name(i), formBody.value(i));
                }
                formBuilder.add("timestamp", timeStamp);
                formBuilder.add("code", code);
                formBuilder.add("language", lanaguage);
                formBuilder.add("versionCode", versionCode);
                formBuilder.add("versionName", versionName);
                // The signature is computed after the loop, so it covers the original fields as
                // well as the common parameters.
                formBuilder.add("signCode", ApiSignature.getSign(signMap));
                FormBody newFormBody = formBuilder.build();
                requestBuilder.post(newFormBody);
                Request newRequest = requestBuilder.build();
                return chain.proceed(newRequest);
            } else if (body instanceof MultipartBody) {
                MultipartBody oldMultipartBody = (MultipartBody) body;
                // The original multipart type is kept so the rebuilt body is encoded the same way
                // as the old one.
                MultipartBody.Builder aBuilder = new MultipartBody.Builder()
                        .setType(oldMultipartBody.type());
                for (MultipartBody.Part part : oldMultipartBody.parts()) {
                    aBuilder.addPart(part);
                }
                MultipartBody multipartBody = aBuilder
                        .addFormDataPart("timestamp", timeStamp)
                        .addFormDataPart("code", code)
                        .addFormDataPart("language", lanaguage)
                        .addFormDataPart("versionCode", versionCode)
                        .addFormDataPart("versionName", versionName)
                        .addFormDataPart("signCode", ApiSignature.getSign(signMap))
                        .build();
                requestBuilder.post(multipartBody);
                return chain.proceed(requestBuilder.build());
            }
            // POST bodies that are neither FormBody nor MultipartBody are sent with no added
            // parameters and no signature.
            return chain.proceed(request);
        } else if (TextUtils.equals(method, "GET")) {
            Request.Builder requestBuilder = request.newBuilder();
            HttpUrl httpUrl = request.url();
            // queryParameter returns only the first value for a key, so if a key repeats, only its
            // first value is signed.
            Set<String> keys = httpUrl.queryParameterNames();
            Map<String, String> signMap = new HashMap<>();
            for (String key : keys) {
                String value = httpUrl.queryParameter(key);
                signMap.put(key, value);
            }
            URL oldUrl = httpUrl.url();
            // getQuery returns null or empty when the URL has no query, and that decides whether
            // the appended text starts with "?" or "&".
            String string = oldUrl.getQuery();
            String oldUrlStr = oldUrl.toString();
            signMap.put("timestamp", timeStamp);
            signMap.put("code", code);
            signMap.put("language", lanaguage);
            signMap.put("versionCode", versionCode);
            signMap.put("versionName", versionName);
            String signString = ApiSignature.getSign(signMap);
            StringBuilder newUrlBuilder = new StringBuilder();
            newUrlBuilder.append(TextUtils.isEmpty(string) ? "?" : "&")
                    .append("timestamp=").append(timeStamp)
                    .append("&code=").append(code)
                    .append("&language=").append(lanaguage)
                    .append("&versionCode=").append(versionCode)
                    .append("&versionName=").append(versionName)
                    .append("&signCode=").append(signString);
            String newUrlStr = oldUrlStr + newUrlBuilder.toString();
            Request newRequest = requestBuilder.url(newUrlStr).build();
            return chain.proceed(newRequest);
        }
        // Methods other than POST and GET, such as PUT or DELETE, go through untouched.
        return chain.proceed(request);
    }

}
