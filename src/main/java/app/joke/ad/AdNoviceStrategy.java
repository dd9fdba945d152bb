/*
 * Holds back list ads for new users by counting the distinct calendar days on which the app
 * starts, stored in "sp_name_common". initStrategy runs per launch. The very first run stores
 * count 1 and the current time, and leaves shouldShowAd false. Later runs go through updateCount,
 * which raises the count on a new day and sets shouldShowAd once the count exceeds the remote
 * threshold (default 3). Until initStrategy has run, getShouldShowAd returns false.
 */
package app.joke.ad;

import app.base.storage.SpHelper;
import f.o.b.r.settings.PreferenceProvider;
import app.text.TextBuilder;

import java.util.Calendar;

public class AdNoviceStrategy {
    
    public static final String TAG = "AdNoviceStrategy";
    
    public static final String KEY_FIRST_INIT = "first_init";
    
    public static final String KEY_CURRENT_COUNT = "current_count";
    
    public static final String KEY_PRE_TIME = "pre_time";
    
    public static boolean shouldShowAd;
    
    /**
     * -1 means the value has not yet been read from storage. updateCount loads it on first use,
     * and the setters keep this copy in step with the stored value.
     */
    public static int currentCount = -1;
    
    public static long preTime = -1;
    
    public static void initStrategy() {
        if (isFirstInit()) {
            shouldShowAd = false;
            markFirstInitDone();
            setCurrentCount(1);
            setPreTime(System.currentTimeMillis());
        } else {
            updateCount();
        }
        TextBuilder.newBuilder("init: ").append(shouldShowAd).toString();
    }
    
    public static boolean getShouldShowAd() {
        return shouldShowAd;
    }
    
    /**
     * Worked example with threshold 3: launches on four different days give counts 1, 2, 3 and 4,
     * so ads start on the fourth day. Extra launches on the same day leave the count unchanged.
     */
    public static void updateCount() {
        long currentTime = System.currentTimeMillis();
        boolean needIncrease = false;
        if (currentCount == -1) {
            currentCount = getCurrentCount();
        }
        if (preTime == -1) {
            preTime = getPreTime();
        }
        // 0 is the default when no time is stored, so it always counts as a new day.
        if (preTime == 0) {
            needIncrease = true;
        } else {
            // Any differing calendar day counts, whether it is later or earlier than the saved
            // one.
            needIncrease = !isSameDay(currentTime, preTime);
        }
        if (needIncrease) {
            currentCount ++;
            setCurrentCount(currentCount);
            setPreTime(currentTime);
        }
        TextBuilder.newBuilder("updateCount: ").append(currentCount).toString();
        //无论如何都要刷新每次启动计数和对应的逻辑
        shouldShowAd = currentCount > PreferenceProvider.getInt("ad_novice_strategy", 3) ? true : false;
    }
    
    /**
     * A missing flag reads as true, so a fresh install is treated as the first run.
     */
    public static boolean isFirstInit() {
        return SpHelper.getBoolean("sp_name_common", KEY_FIRST_INIT, true);
    }
    
    public static void markFirstInitDone() {
        SpHelper.putBoolean("sp_name_common", KEY_FIRST_INIT, false);
    }
    
    public static int getCurrentCount() {
        return SpHelper.getInt("sp_name_common", KEY_CURRENT_COUNT, 0);
    }
    
    public static void setCurrentCount(int count) {
        currentCount = count;
        SpHelper.putInt("sp_name_common", KEY_CURRENT_COUNT, count);
    }
    
    public static long getPreTime() {
        return SpHelper.getLong("sp_name_common", KEY_PRE_TIME, 0L);
    }
    
    public static void setPreTime(long time) {
        preTime = time;
        SpHelper.putLong("sp_name_common", KEY_PRE_TIME, time);
    }
    
    /**
     * Compares year, month and day of month in the default time zone, so a launch just after local
     * midnight counts as a new day.
     */
    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
            && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
            && c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH);
    }
}
