/*
 * Singleton that holds the Application context for the core service process, which is where
 * ProcessRole.currentContext reads it when the core flag is set. attachContext stores the context,
 * then installs the preference reader and sets up work scheduling.
 */
package app.context;

import android.content.Context;

import app.prefs.PrefsInstaller;
import app.workmanager.WorkScheduler;

/**
 * 运行时管理中心，管理核心服务进程中Application级别的全局状态。
 */
public class AppRuntime extends ContextHolder {
  private AppRuntime() {}

  public static class RuntimeHolder {
    public static AppRuntime instance = new AppRuntime();
    public static final AppRuntime INSTANCE = instance;

    public static AppRuntime getInstance() {
      return instance;
    }
  }

  public static AppRuntime getInstance() {
    return AppRuntime.RuntimeHolder.instance;
  }

  public static class Holder {
    public static final AppRuntime INSTANCE = RuntimeHolder.instance;
  }

  public void attachContext(Context context) {
    this.context = context;
    PrefsInstaller.installPrefsProvider();
    WorkScheduler.initWorkManager();
  }
}
