// Stand-in for the news partner's dot statistics SDK (lib.stats.dot), not available: events are only logged,
// nothing is sent.
package lib.stats.dot.report;

import android.content.Context;
import android.util.Log;

import lib.stats.dot.event.AdDotEvent;
import lib.stats.dot.event.NewsDotEvent;

public class DotReporter {

    public static final String TAG = "DotReporter";
    public static Context context;

    public static void reportAdEvent(AdDotEvent event) {
        Log.d(TAG, "ad event " + event);
    }

    public static void reportNewsEvent(NewsDotEvent event) {
        Log.d(TAG, "news event " + event);
    }
}
