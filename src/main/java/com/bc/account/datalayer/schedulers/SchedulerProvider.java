/*
 * Supplies RxJava's shared computation and I/O schedulers and the Android main-thread scheduler
 * through BaseSchedulerProvider.
 */
package com.bc.account.datalayer.schedulers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SchedulerProvider implements BaseSchedulerProvider {
    @Nullable
    public static SchedulerProvider sInstance;

    /**
     * Creates the instance lazily on first call; the lock keeps concurrent first calls from
     * building two providers, and later calls return the same object.
     */
    public static synchronized SchedulerProvider getInstance() {
        if (sInstance == null) {
            sInstance = new SchedulerProvider();
        }
        return sInstance;
    }

    @Override
    @NonNull
    public Scheduler computation() {
        return Schedulers.computation();
    }

    @Override
    @NonNull
    public Scheduler io() {
        return Schedulers.io();
    }

    @Override
    @NonNull
    public Scheduler ui() {
        return AndroidSchedulers.mainThread();
    }
}
