/*
 * Static lookups for the DataManager and scheduler provider singletons, so callers get them
 * without building either.
 */
package com.bc.account.datalayer;

import com.bc.account.datalayer.schedulers.BaseSchedulerProvider;
import com.bc.account.datalayer.schedulers.SchedulerProvider;

public class Injection {

  public static DataManager providerDataManager() {
    return DataManagerImpl.getInstance();
  }

  public static BaseSchedulerProvider provideSchedulerProvider() {
    return SchedulerProvider.getInstance();
  }

}
