/*
 * Hands out shared singletons: the SchedulerProvider instance for scheduling, and
 * DataManagerImpl's single instance as the DataManager.
 */
package com.bc.datalayer;

import com.bc.account.datalayer.schedulers.BaseSchedulerProvider;
import com.bc.account.datalayer.schedulers.SchedulerProvider;

/**
 * Enables injection of data sources.
 */
public class Injection {
    public static BaseSchedulerProvider provideSchedulerProvider() {
        return SchedulerProvider.getInstance();
    }

    public static DataManager providerDataManager() {
        return DataManagerImpl.getInstance();
    }
}
