/*
 * Schedules and cancels the app's background jobs through WorkManager. initWorkManager must run
 * first, in the core process: it initializes WorkManager with a default configuration and enqueues
 * the four periodic jobs. Each job is tagged and enqueued as unique work named by that tag, so
 * scheduling again replaces the earlier job.
 */
package app.workmanager;

import android.os.Build;

import androidx.work.Configuration;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.lornelio.browser.workmanager.CleanMemoryRequestWork;
import com.lornelio.browser.workmanager.CloudRequestWork;
import com.lornelio.browser.workmanager.WeatherRequestWork;
import com.lornelio.browser.workmanager.WeatherWarningRequestWork;

import app.context.AppRuntime;
import app.context.ProcessRole;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class WorkScheduler {

    public static final String TAG = "WorkManagerService";


    /**
     * The tag serves both as the request tag used by cancelWork and as the unique work name used
     * by enqueuePeriodic.
     */
    public static void schedulePeriodic(Class cls, int interval, TimeUnit timeUnit, String tag) {
        enqueuePeriodic(tag, new PeriodicWorkRequest.Builder(cls, interval, timeUnit).addTag(tag).build());
    }

    /**
     * Builds constraints that require nothing: any network, no charging, no battery or storage
     * floor.
     */
    public static Constraints buildConstraints() {
        Constraints.Builder builder = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                .setRequiresCharging(false)
                .setRequiresBatteryNotLow(false)
                .setRequiresStorageNotLow(false);
        // The device-idle setter is only available from API 23.
        if (Build.VERSION.SDK_INT >= 23) {
            builder.setRequiresDeviceIdle(false);
        }
        return builder.build();
    }


    /**
     * Throws outside the core process. The no-argument WorkManager.getInstance calls in this class
     * rely on this initialization having run.
     */
    public static void initWorkManager() {
        if (ProcessRole.coreFlag) {
            WorkManagerImpl.initialize(AppRuntime.Holder.INSTANCE.getContext(), new Configuration.Builder().build());
            WorkScheduler.scheduleAll();
        } else {
            throw new RuntimeException("can not be init in this !!!!!!!");
        }

    }

    /**
     * Repeats every CleanMemoryRequestWork.REPEAT_INTERVAL hours.
     */
    public static void scheduleCleanMemory() {
        schedulePeriodic(CleanMemoryRequestWork.class, CleanMemoryRequestWork.REPEAT_INTERVAL, TimeUnit.HOURS, "CleanMemoryRequestWork");
    }

    /**
     * 360 minutes is every six hours.
     */
    public static void scheduleCloud() {
        schedulePeriodic(CloudRequestWork.class, 360, TimeUnit.MINUTES, "CloudRequestWork");
    }

    public static void scheduleWeather() {
        schedulePeriodic(WeatherRequestWork.class, 30, TimeUnit.MINUTES, "WeatherRequestWork");
    }


    public static void scheduleWeatherWarning() {
        schedulePeriodic(WeatherWarningRequestWork.class, 2, TimeUnit.HOURS, "WeatherWarningRequestWork");
    }

    public static void scheduleAll() {
        scheduleWeather();
        scheduleWeatherWarning();
        scheduleCloud();
        scheduleCleanMemory();
    }


    public static void scheduleOneTime(Class cls, String tag) {
        enqueueOneTime(tag, new OneTimeWorkRequest.Builder(cls).addTag(tag).build());
    }


    public static void enqueueOneTime(String tag, OneTimeWorkRequest oneTimeWorkRequest) {
        // REPLACE cancels any pending or running work with the same name before enqueuing the new
        // request.
        WorkManager.getInstance().enqueueUniqueWork(tag, ExistingWorkPolicy.REPLACE, oneTimeWorkRequest);
    }

    public static void enqueuePeriodic(String tag, PeriodicWorkRequest periodicWorkRequest) {
        // For periodic work, REPLACE restarts the schedule, so each call resets the interval
        // countdown.
        WorkManager.getInstance().enqueueUniquePeriodicWork(tag, ExistingPeriodicWorkPolicy.REPLACE, periodicWorkRequest);
    }

    public static void cancelWork(String tag) {
        // Cancels every request carrying the tag, whether it was enqueued as unique work or not.
        WorkManager.getInstance().cancelAllWorkByTag(tag);
    }

    public static void cancelWorkById(UUID id) {
        WorkManager.getInstance().cancelWorkById(id);
    }

    public static void cancelAllWork() {
        WorkManager.getInstance().cancelAllWork();
    }

}
