/*
 * Counts started activities for the shared ForegroundTracker and sends the user to the pattern
 * lock screen when the app comes back to the foreground while the tracker's lock flag is set. A
 * start from a count of zero stores the foreground time in "sp_name_ad" and then raises the count.
 * A stop lowers the count and has the tracker recompute the lock flag. When the count reaches
 * zero, the stop also stores the background time.
 */
package app.context;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.joke.ad.AdNoviceStrategy;
import app.sp.SpHelper;

import com.lornelio.browser.BCBrowserActivity;
import com.lornelio.browser.activity.BottomMenuActivity;
import com.lornelio.browser.activity.SplashActivity;
import com.lornelio.browser.pattern.PatternActivity;

/**
 * 前后台追踪器，负责追踪各Activity的生命周期，
 * 管理周期统计与锁屏页面拉起逻辑。
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
  /**
   * Holds the shared count and lock flag, which every callback reads and changes through
   * ForegroundTracker's static helpers.
   */
  public final ForegroundTracker tracker;

  public ActivityTracker(ForegroundTracker tracker) {
    this.tracker = tracker;
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle bundle) {
  }

  @Override
  public void onActivityStarted(Activity activity) {
    if (ForegroundTracker.getForegroundCount(tracker) == 0) {
      Object[] logArgs = {"tracker", "记录当前时间戳"};
      SpHelper.putLong(
          "sp_name_ad", ForegroundTracker.ACTION_FOREGROUND_TIME, System.currentTimeMillis());
    }
    ForegroundTracker.incrementForegroundCount(tracker);
    String classLabel = activity.getComponentName() + "-->onActivityStarted: " + ForegroundTracker.getForegroundCount(tracker);
    String act = activity.getIntent().getAction();
    if (activity instanceof BCBrowserActivity){
      // Launches from the scan or history shortcuts return before the lock check, so the flag is
      // left as it is for a later start.
      if ("shortcut.action.scan".equals(act) || "shortcut.action.history".equals(act)) {
        return;
      }
    }
    if (!ForegroundTracker.isLockVisible(tracker)){
      return;
    }
    // Clearing the flag once the lock screen starts stops the next start from launching it again;
    // the splash and bottom menu screens never launch it.
    if (activity instanceof PatternActivity) {
      ForegroundTracker.setLockVisible(tracker, false);
    } else if (!(activity instanceof SplashActivity || activity instanceof BottomMenuActivity)) {
      PatternActivity.startPatternActivity(activity, 3, true);
    }
  }

  @Override
  public void onActivityResumed(Activity activity) {
    AdNoviceStrategy.updateCount();
  }

  @Override
  public void onActivityPaused(Activity activity) {
  }

  @Override
  public void onActivityStopped(Activity activity) {
    ForegroundTracker.decrementForegroundCount(tracker);
    String classLabel = activity.getComponentName() + "-->onActivityStopped: " + ForegroundTracker.getForegroundCount(tracker);
    ForegroundTracker.refreshTrackerState(tracker);
    if (ForegroundTracker.getForegroundCount(tracker) == 0) {
      Object[] logArgs = {"tracker", "进入后台记录当前时间戳"};
      SpHelper.putLong(
          "sp_name_ad", ForegroundTracker.ACTION_BACKSTAGE_TIME, System.currentTimeMillis());
    }
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
  }
}
