/*
 * Records once per process whether it runs as the core service process or the main one, and
 * remembers the calling thread as the UI thread for the two assertions. currentContext chooses the
 * context holder by that role.
 */
package app.context;

import android.content.Context;

import com.lornelio.browser.component.BrowserApplicationContext;

/**
 * 进程角色判定类，通过进程名判断当前进程的角色（主进程/核心服务进程）。
 */
public class ProcessRole {
  public static boolean coreFlag = false;
  public static boolean mainFlag = false;
  public static Thread uiThread = null;
  public static String CORE_SERVICE_SUFFIX = ":CoreService";

  public static void markProcess(String processName) {
    uiThread = Thread.currentThread();
    // A name containing ":CoreService" marks the core process; any other name, null included,
    // marks the main process.
    if (processName != null && processName.contains(CORE_SERVICE_SUFFIX)) {
      coreFlag = true;
    } else {
      mainFlag = true;
    }
  }

  public static void assertNotUiThread() {
    if (Thread.currentThread() == uiThread) {
      throw new RuntimeException("Must not run in UI Thread");
    }
  }

  public static void assertUiThread(){
    if (Thread.currentThread() != uiThread) {
      throw new RuntimeException("Must run in UI Thread");
    }
  }

  public static boolean isMainProcess() {
    return mainFlag;
  }

  public static boolean isCoreProcess() {
    return coreFlag;
  }

  static public Context currentContext(){
    // Until markProcess runs neither flag is set, so the context comes from
    // BrowserApplicationContext instead.
    if (mainFlag) {
      return ForegroundTracker.getInstance().getContext();
    } else if (coreFlag) {
      return AppRuntime.getInstance().getContext();
    }
    return BrowserApplicationContext.appContext;
  }
}
