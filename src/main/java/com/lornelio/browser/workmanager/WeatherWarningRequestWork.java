package com.lornelio.browser.workmanager;

import android.content.Context;
import android.support.annotation.NonNull;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.service.ServiceProvider;

/**
 * Fetches the weather warnings of the current city (core process).
 */
public class WeatherWarningRequestWork extends Worker {

    public WeatherWarningRequestWork(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            // the weather service asks for the warnings of the city in stopUpdates()
            ServiceProvider.getInstance().getDownloadManager().stopUpdates();
        } catch (Exception e) {
            return Result.retry();
        }
        return Result.success();
    }
}
