package com.lornelio.browser.workmanager;

import android.content.Context;
import android.support.annotation.NonNull;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.service.ServiceProvider;

/**
 * Fetches the cloud configuration again (core process).
 */
public class CloudRequestWork extends Worker {

    public CloudRequestWork(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            ServiceProvider.getInstance().getCloudManager().reset();
        } catch (Exception e) {
            return Result.retry();
        }
        return Result.success();
    }
}
