/*
 * Handles uncaught exceptions by first finding the current process name. It does this by matching
 * this process's pid against the running app processes. When that name equals the package name, it
 * records a crash flag file through CrashFlagFiles and then exits. Any other process of the app is
 * only killed, with no flag written.
 */
package app.browser.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import app.base.lib.core.util.Logger;
import app.debug.DebugFlags;

import java.util.Iterator;

public class BrowserCrashHandler
  implements Thread.UncaughtExceptionHandler
{
  public static final String TAG = "BrowserCrashHandler";
  public Context appContext;

  public BrowserCrashHandler(Context paramContext)
  {
    // Keeps the application context, which outlives any single activity the handler might be
    // created from.
    this.appContext = paramContext.getApplicationContext();
  }

  public static String getCurrentProcessName(Context paramContext)
  {
    // Stays empty when no running process has this pid or when the lookup throws, so the caller
    // then treats the process as not being the main one.
    String str = "";
    try
    {
      int i = Process.myPid();
      Iterator localIterator = ((ActivityManager)paramContext.getSystemService("activity")).getRunningAppProcesses().iterator();
      while (localIterator.hasNext())
      {
        ActivityManager.RunningAppProcessInfo localRunningAppProcessInfo = (ActivityManager.RunningAppProcessInfo)localIterator.next();
        if (localRunningAppProcessInfo.pid != i)
          continue;
        str = localRunningAppProcessInfo.processName;
        break;
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return str;
  }

  @Override
  public void uncaughtException(Thread paramThread, Throwable paramThrowable)
  {
    String str = getCurrentProcessName(this.appContext);
    // A null throwable is only logged, and the process is left running.
    if (paramThrowable == null)
    {
      Logger.error(TAG, "catch null exception, why?");
      return;
    }
    if (DebugFlags.DEBUG)
      Logger.error(TAG, "uncaughtException: ", paramThrowable);
    // Only the main process records the crash flag before exiting.
    if (this.appContext.getPackageName().equals(str))
    {
      CrashFlagFiles.recordCrashFlag();
      Process.killProcess(Process.myPid());
      System.exit(0);
      return;
    }
    Process.killProcess(Process.myPid());
  }
}
