package app.resources4;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.stat.upload.StatManager;

import app.text.TextBuilder;
import app.base.lib.core.util.Logger;
import app.shared.util.prefs.Prefs;

import java.util.HashMap;

/**
 * Event analytics: events go to the stat SDK's uploader (app.stat.upload.StatManager) and to Firebase.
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
    StatManager.getInstance().recordTraceWithMap(name, new HashMap<String, Object>());
    FirebaseAnalytics.getInstance(context).logEvent(name, null);
  }

  public static void logEventWithBundle(Context context, String name, Bundle bundle) {
    StatManager.getInstance().recordTraceWithBundle(name, bundle);
    // 分析增加 Analytics
    FirebaseAnalytics.getInstance(context).logEvent(name, bundle);
  }

  public static void logEventWithParams(Context context, String name, Bundle bundle) {
    logEventWithBundle(context, name, bundle);
  }

  public static void logCustomEvent(Context context, String name, Bundle bundle) {
    logEventWithBundle(context, name, bundle);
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
