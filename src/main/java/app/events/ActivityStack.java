package app.events;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流打开的页面栈（退出时一起关闭）
 */
public class ActivityStack {

    public static class ActivityStackHolder {
        public static final ActivityStack instance = new ActivityStack();
    }

    private final List<Activity> activities = new ArrayList<>();

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
