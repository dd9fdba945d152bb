/*
 * Singleton around MemoryUtils. cleanIfNeeded posts the clean-memory notification through a lazily
 * created CleanNotificationHelper when MemoryUtils reports low memory for the given threshold.
 * cleanAsync runs MemoryUtils.cleanMemory on an AsyncTask, calling the callback's onStart before
 * it and onFinished with the returned size after it. The instance keeps only the application
 * context.
 */
package app.mirilin;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import android.support.annotation.RequiresApi;

import java.util.Random;

import app.mirilin.util.MemoryUtils;

public class MemoryCleaner {

    public static volatile MemoryCleaner instance;
    public static final String TAG = "f.o.b.s.e";

    public Context context;
    public CleanNotificationHelper notificationHelper;

    public MemoryCleaner(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked locking on the volatile field: only the first call's context builds the
     * instance, and later calls ignore their argument.
     */
    public static MemoryCleaner getInstance(Context context) {
        if (instance == null) {
            synchronized (MemoryCleaner.class) {
                if (instance == null) {
                    instance = new MemoryCleaner(context);
                }
            }
        }
        return instance;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void cleanMemory(Context context) {
        String tag = TAG;
        getNotificationHelper().showNotification(context);
    }

    // Random value between 5 and 20
    public int getRandomPercent() {
        Random random = new Random();
        // nextInt(16) yields 0 to 15, so adding 5 gives 5 to 20 inclusive.
        int randomPercent = random.nextInt(16) + 5;
        return randomPercent;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void cleanIfNeeded(double threshold) {
        String tag = TAG;
        // When MemoryUtils does not report low memory for this threshold, nothing is posted.
        boolean lowMemory = MemoryUtils.isLowMemory(context, threshold);
        if (lowMemory) {
            cleanMemory(context);
        }
    }

    public void cleanAsync(CleanCallback callback) {
        new CleanTask(context, callback).execute();
    }

    public String formatPercent(long memorySize) {
        // The ratio gets a percent sign appended, so 70 becomes 70%.
        int occupancyRatio = MemoryUtils.calculateOccupancyRatio(context, memorySize);
        String percent = occupancyRatio + "%";
        return percent;
    }

    public CleanNotificationHelper getNotificationHelper() {
        // Created on first use and reused on later calls.
        if (notificationHelper == null) {
            notificationHelper = new CleanNotificationHelper();
        }
        return notificationHelper;
    }

    public interface CleanCallback {
        void onStart();

        void onFinished(long freeSize);
    }

    /**
     * Inner class, so each task refers to its MemoryCleaner. A null callback means start and
     * finish simply go unreported.
     */
    private class CleanTask extends AsyncTask<Void, Void, Long> {

        public CleanCallback callback;
        public Context context;

        public CleanTask(Context context, CleanCallback callback) {
            this.callback = callback;
            this.context = context;
        }

        @Override
        public Long doInBackground(Void... voids) {
            // Runs off the main thread; the returned size reaches onPostExecute, which AsyncTask
            // runs on the main thread.
            long result = MemoryUtils.cleanMemory(context);
            return result;
        }

        @Override
        public void onPreExecute() {
            if (callback != null) {
                callback.onStart();
            }
        }

        @Override
        public void onPostExecute(Long size) {
            if (callback != null) {
                callback.onFinished(size);
            }
        }
    }

}
