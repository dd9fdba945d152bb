/*
 * Singleton for the main process that, once given the Application context, registers an
 * ActivityTracker and starts the process's modules. It then keeps a count of started activities
 * and a flag saying the lock screen is due. The flag is true only when no activity is started, the
 * lock setting in the "lock" preferences is on and tracing is off. Foreground and background times
 * go to the "sp_name_ad" store, and isBackstageTimeout compares them against a five-minute limit.
 */
package app.context;

import android.app.Application;
import android.content.Context;

import app.defaultbrowser.guide.SetDefaultPhoneMatch;
import app.joke.ad.AdNoviceStrategy;
import app.notification.service.PermanentNotificationManager;
import app.notification.stats.NotificationStats;
import app.prefs.PrefsInstaller;
import app.sp.SpHelper;

import browser.settings.BrowserSettings;

import com.blankj.utilcode.util.SPUtils;

/**
 * 前台追踪器，通过ActivityLifecycleCallbacks统计应用前后台切换，
 * 进而判断是否需要进入后台模式并弹出锁屏。
 */
public class ForegroundTracker extends ContextHolder{
  protected int foregroundCount = 0;
  protected boolean lockVisible = false;

  public final static String ACTION_FOREGROUND_TIME = "interaction_foreground_time";
  public final static String ACTION_BACKSTAGE_TIME = "INTERACTION_BACKSTAGE_TIME";
  /**
   * 5 * 60 * 1000 = 300000 ms.
   */
  public static final long BACKSTAGE_TIMEOUT_MS = 5 * 60 * 1000L;

  private static class TrackerHolder {
    private static ForegroundTracker instance = new ForegroundTracker();

    static ForegroundTracker getInstance() {
      return instance;
    }
  }

  public static ForegroundTracker getInstance() {
    return ForegroundTracker.TrackerHolder.getInstance();
  }

  public static int getForegroundCount(ForegroundTracker tracker) {
    return tracker.foregroundCount;
  }

  public static int incrementForegroundCount(ForegroundTracker tracker) {
    // Returns the count before the increment, as postfix ++ does; ActivityTracker ignores this
    // result.
    return tracker.foregroundCount++;
  }

  public static int decrementForegroundCount(ForegroundTracker tracker) {
    return tracker.foregroundCount--;
  }

  public static boolean isLockVisible(ForegroundTracker tracker) {
    return tracker.lockVisible;
  }

  public static boolean setLockVisible(ForegroundTracker tracker, boolean lockVisible) {
    tracker.lockVisible = lockVisible;
    return lockVisible;
  }

  public static void refreshTrackerState(ForegroundTracker tracker) {
    tracker.refreshLockState();
  }

  private void initModules() {
    registerLifecycleCallbacks();
    PermanentNotificationManager.InstanceHolder.INSTANCE.start(context);
    PrefsInstaller.installPrefsProvider();
    AdNoviceStrategy.initStrategy();
    SetDefaultPhoneMatch.loadModelList(context);
    NotificationStats.report();
  }

  private void registerLifecycleCallbacks() {
    ((Application) context).registerActivityLifecycleCallbacks(new ActivityTracker(this));
  }

  /**
   * 刷新锁屏标识与条件。
   *
   */
  private void refreshLockState() {
    // Example: after the last activity stops the count is 0, so with the lock on and tracing off
    // the flag turns true; at a count of 1 it is false whatever the settings say.
    lockVisible = foregroundCount <= 0 && isLockEnabled();
  }

  /**
   * 判断当前隐私锁是否开启。
   *
   * @return true表示锁屏功能已开启且未开启追踪设置
   */
  private boolean isLockEnabled() {
    return SPUtils.getInstance("lock")
            .getBoolean("sp_key_lock_state", false)
        && !BrowserSettings.getInstance().isEnableTracing();
  }

  /**
   * 判断是否已进入后台。
   *
   * @return true表示进入后台超过5分钟
   */
  public boolean isBackstageTimeout() {
    // The foreground stamp is overwritten with the current time before it is read, so the gap
    // measured runs from the last background stamp to this call.
    SpHelper.putLong(
            "sp_name_ad",
            ACTION_FOREGROUND_TIME,
            System.currentTimeMillis());
    long foregroundTime = SpHelper.getLong("sp_name_ad", ACTION_FOREGROUND_TIME, 0);
    long backstageTime = SpHelper.getLong("sp_name_ad", ACTION_BACKSTAGE_TIME, 0);
    // Example: a background stamp of 1,000,000 read at 1,400,000 gives 400000 ms, which is above
    // 300000, so the result is true; both stamps are removed, so the same gap is not counted
    // twice.
    if (foregroundTime != 0 && backstageTime != 0 && foregroundTime > backstageTime) {
      long timeDifference = foregroundTime - backstageTime;
      SpHelper.remove("sp_name_ad", ACTION_FOREGROUND_TIME);
      SpHelper.remove("sp_name_ad", ACTION_BACKSTAGE_TIME);
      Object[] logArgs = {"tracker", "后台停留时间:" + timeDifference};
      return timeDifference > BACKSTAGE_TIMEOUT_MS;
    }
    return false;
  }

  public void attachContext(Context context) {
    // The context must be set before initModules, which casts it to Application and passes it to
    // the modules.
    this.context = context;
    initModules();
    refreshLockState();
  }
}
