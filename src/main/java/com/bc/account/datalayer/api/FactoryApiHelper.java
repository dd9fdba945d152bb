package com.bc.account.datalayer.api;

import com.bc.account.util.AccountLog;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the account module.
 */
public class FactoryApiHelper {

    private static volatile FactoryApiHelper INSTANCE;

    private final Retrofit retrofit;

    private FactoryApiHelper() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new HttpLoggingInterceptor().setLevel(AccountLog.debug
                        ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE))
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(Urls.getBaseUrl())
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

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

    public <T> T getService(Class<T> service) {
        // the account host follows the app's server setting, which may have changed since the first call
        return retrofit.newBuilder().baseUrl(Urls.getBaseUrl()).build().create(service);
    }
}
