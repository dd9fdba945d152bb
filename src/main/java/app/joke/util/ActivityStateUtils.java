package app.joke.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * 判断界面是否还存活（Glide 不能在已销毁的 Activity 上加载）
 */
public class ActivityStateUtils {

    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
