/*
 * Abstracts RxJava schedulers for computation, I/O and main-thread work behind one interface.
 */
package com.bc.account.datalayer.schedulers;

import android.support.annotation.NonNull;

import io.reactivex.Scheduler;

public interface BaseSchedulerProvider {
    @NonNull
    Scheduler computation();

    @NonNull
    Scheduler io();

    @NonNull
    Scheduler ui();
}
