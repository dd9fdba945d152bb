package com.lornelio.browser.workmanager;

import android.content.Context;
import android.support.annotation.NonNull;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.cloud.weather.WeatherNotificationService;
import app.service.ServiceProvider;

/**
 * Refreshes the weather of the permanent notification (core process): a fresh request for the current city,
 * as the notification's weather tap does (PermanentService extra_type 1, WeatherManager.startUpdates).
 */
public class WeatherRequestWork extends Worker {

    public WeatherRequestWork(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            ServiceProvider.getInstance().getDownloadManager().requestWeather(WeatherNotificationService.ACTION_REQUEST_FRESH);
        } catch (Exception e) {
            return Result.retry();
        }
        return Result.success();
    }
}
