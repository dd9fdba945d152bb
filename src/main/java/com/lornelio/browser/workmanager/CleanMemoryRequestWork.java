package com.lornelio.browser.workmanager;

import android.content.Context;
import android.support.annotation.NonNull;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.mirilin.MemoryCleaner;

/**
 * Checks the memory use and, when it is high, shows the clean-memory notification.
 */
public class CleanMemoryRequestWork extends Worker {
    /** hours between two checks */
    public static final int REPEAT_INTERVAL = 4;
    /** share of the memory in use above which the notification shows */
    public static final double MEMORY_THRESHOLD = 0.8;

    public CleanMemoryRequestWork(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        MemoryCleaner.getInstance(getApplicationContext()).cleanIfNeeded(MEMORY_THRESHOLD);
        return Result.success();
    }
}
