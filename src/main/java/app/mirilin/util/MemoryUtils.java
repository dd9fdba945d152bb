/*
 * Reads system memory figures from ActivityManager, derives occupancy checks and percentages from
 * them, and can kill background packages to reclaim memory. Every figure comes from a new
 * MemoryInfo query, so total and available memory in one calculation come from two separate
 * queries. Occupancy throughout is 1 minus available over total, so it rises as free memory
 * shrinks.
 */
package app.mirilin.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;

import java.util.List;

/**
 * memory util
 */
public class MemoryUtils {

    public static final String TAG = "f.o.b.s.a.b";

    /**
     * Threshold 0 defers to the system's own low-memory flag. Any other threshold is compared with
     * occupancy as a fraction from 0 to 1, and the comparison is strictly greater. Example: total
     * 4 GB with 1 GB available gives 0.75, so threshold 0.7 returns true and 0.75 returns false.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static boolean isLowMemory(Context context, double threshold) {
        if (threshold == 0) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            return memoryInfo.lowMemory;
        }

        long systemTotalMemory = getTotalMemory(context);
        long availMemory = getAvailMemory(context);
        // diagnostic messages, built but not logged
        String availRatioMessage = "isLowMemory: " + (availMemory * 1.0 / systemTotalMemory);
        String occupancyRatioMessage = "isLowMemory: " + (1 - (availMemory * 1.0 / systemTotalMemory));
        String lowMemoryMessage = "isLowMemory: " + ((1 - (availMemory * 1.0 / systemTotalMemory)) > threshold);
        String thresholdMessage = "isLowMemory: threshold:" + threshold;

        return (1 - (availMemory * 1.0 / systemTotalMemory)) > threshold;
    }

    public static long getAvailMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }


    /**
     * Computes the same occupancy as isLowMemory, scaled to a percentage and truncated by the int
     * cast: 1.3 GB free of 4 GB gives 67.5, returned as 67.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static int getMemoryOccupancyRatio(Context context) {
        // 获取系统总内存
        long systemTotalMemory = getTotalMemory(context);
        String totalMemoryMessage = "getMemoryOccupancyRatio: systemTotalMemory:" + systemTotalMemory;
        long systemAvailMemory = getAvailMemory(context);
        String availMemoryMessage = "getMemoryOccupancyRatio: availMemory:" + systemAvailMemory;
        return (int) ((1 - (systemAvailMemory * 1.0 / systemTotalMemory)) * 100);
    }


    /**
     * MemoryInfo.totalMem exists only from Jelly Bean on, hence the API annotation that callers of
     * the occupancy methods inherit.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static long getTotalMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem;
    }


    /**
     * 清理内存操作
     */
    public static long cleanMemory(Context context) {

        long startSize = getAvailMemory(context);
        String startMessage = "cleanMemory: " + startSize;

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> pids = manager.getRunningAppProcesses();
        // getRunningAppProcesses can return null, in which case nothing is killed and the result
        // reflects only the change between the two readings.
        if (pids != null) {
            for (int i = 0; i < pids.size(); i++) {
                ActivityManager.RunningAppProcessInfo info = pids.get(i);
                String pidMessage = "pid: " + info.pid;
                String processNameMessage = "processName: " + info.processName;
                String importanceMessage = "importance: " + info.importance;

                String[] pkgNameList = info.pkgList; // 获得运行在该进程里的所有应用程序包
                // Larger importance values mean less important processes, so only processes ranked
                // below visible have their packages killed, and foreground and visible ones are
                // left alone. A package shared by several processes may be passed to
                // killBackgroundProcesses more than once.
                if (info.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                    for (int j = 0; j < pkgNameList.length; j++) {
                        manager.killBackgroundProcesses(pkgNameList[j]); // 清理后直接死
                    }
                }

            }
        }

        long endSize = getAvailMemory(context);
        String endMessage = "cleanMemory: " + endSize;
        String freedMessage = "cleanMemory: " + (startSize - endSize);

        // Computed as available memory before the kill loop minus available memory after it; for
        // example 1000 MB before and 1200 MB after returns -200 MB.
        return startSize - endSize;
    }


    /**
     * @param context context to get system service
     * @param memorySize memory size in bytes
     * @return memory size as a percentage of the total memory
     */
    public static int calculateOccupancyRatio(Context context, long memorySize) {
        // The long is converted to double before dividing, so the fraction isn't lost to integer
        // division; 512 MB of 4096 MB gives 12.5, truncated to 12.
        return (int) (memorySize * 1.0 / getTotalMemory(context) * 100);
    }

}
