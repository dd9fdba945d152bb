package app.resources4;

import android.content.Context;
import android.os.Bundle;

import com.bc.mediation.config.StatManager;

import app.text.TextBuilder;
import app.base.lib.core.util.Logger;
import app.shared.util.prefs.Prefs;

import java.util.HashMap;

/**
 * Event analytics: events are logged and handed to the stat manager (when it has been initialised).
 * Firebase, which the app used as a second sink, is not part of this build.
 */
public class AnalyticsTracker {


  public static final String TAG = "BrowserAnalytics";

  /**
   * 境外上网事件
   */
  public static final String EVENT_OVERSEAS_BROWSER = "overseas_browser";
  /**
   * 段子停留时长
   */
  public static final String EVENT_JOKE_RESIDENCE_TIME = "joke_residence_time";

  public static final String KEY_START_JOKE_TIMING = "start_joke_timing";

  public static void logEvent(Context context, String name) {
    Logger.log(TAG, "name=" + name);
    recordTraceWithMap(name, new HashMap<String, Object>());
  }

  public static void logEventWithBundle(Context context, String name, Bundle bundle) {
    Logger.log(TAG, "name=" + name + " params=" + bundle);
    recordTraceWithMap(name, toMap(bundle));
  }

  public static void logEventWithParams(Context context, String name, Bundle bundle) {
    logEventWithBundle(context, name, bundle);
  }

  public static void logCustomEvent(Context context, String name, Bundle bundle) {
    logEventWithBundle(context, name, bundle);
  }

  private static HashMap<String, Object> toMap(Bundle bundle) {
    HashMap<String, Object> map = new HashMap<>();
    if (bundle != null) {
      for (String key : bundle.keySet()) {
        map.put(key, bundle.get(key));
      }
    }
    return map;
  }

  private static void recordTraceWithMap(String name, HashMap<String, Object> map) {
    StatManager stat = StatManager.getInstance();
    if (stat.context == null) {
      return; // the stat manager was not initialised
    }
    try {
      stat.trackEvent(name, map);
    } catch (RuntimeException e) {
      Logger.error(TAG, "trackEvent " + name, e);
    }
  }

  public static void startJokeTiming() {
    // unused log arguments
    Object[] logArgs = {"JokeAnalytics",
      TextBuilder.newBuilder("开始计时").append(System.currentTimeMillis()).toString()};
    Prefs.getInstance(EVENT_JOKE_RESIDENCE_TIME).put(KEY_START_JOKE_TIMING, System.currentTimeMillis());
  }

  public static void reportJokeResidenceTime(Context context) {
    long startTime = Prefs.getInstance(EVENT_JOKE_RESIDENCE_TIME).getLong(KEY_START_JOKE_TIMING, 0L);
    if(startTime == 0L) {
      return;
    }
    long residenceTime = (System.currentTimeMillis() - startTime) / 1000L;
    Bundle bundle = new Bundle();
    bundle.putLong(EVENT_JOKE_RESIDENCE_TIME, residenceTime);
    logEventWithBundle(context, EVENT_JOKE_RESIDENCE_TIME, bundle);
    // unused log arguments
    Object[] logArgs = {"JokeAnalytics", TextBuilder.concat("开始打点 停留时间：", residenceTime)};
    Prefs.getInstance(EVENT_JOKE_RESIDENCE_TIME).remove(KEY_START_JOKE_TIMING);
  }
}
