package com.bc.mediation.core;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the images of mediation ads (icons, main images) as bytes; the adapters decode them and post the
 * result to the UI themselves. Answers arrive on a worker thread.
 */
public enum ImageLoader {
    INSTANCE;

    public interface ImageLoadCallback {
        void onError(String errorMessage);

        void onSuccess(byte[] imageBytes);
    }

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    public void load(Context context, String url, final ImageLoadCallback callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (Throwable t) {
            if (callback != null) {
                callback.onError("bad url: " + url);
            }
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onError(String.valueOf(e));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        if (callback != null) {
                            callback.onError("HTTP " + response.code());
                        }
                        return;
                    }
                    byte[] bytes = response.body().bytes();
                    if (callback != null) {
                        callback.onSuccess(bytes);
                    }
                } catch (IOException e) {
                    if (callback != null) {
                        callback.onError(String.valueOf(e));
                    }
                } finally {
                    response.close();
                }
            }
        });
    }
}
