package app.cellinfo;

import android.util.Log;

import app.stat.upload.ConfigStrings;

/**
 * A background task of the cell-info collector; errors stay inside the task.
 */
public abstract class BaseTask implements Runnable {

    public static final String TAG = "BaseTask";

    public abstract void listenSignal();

    @Override
    public void run() {
        try {
            listenSignal();
        } catch (Throwable e) {
            if (ConfigStrings.debugEnabled) {
                Log.w(TAG, "do work in runnable error:" + e);
            }
        }
    }
}
