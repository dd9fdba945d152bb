/*
 * Wraps a task so any Throwable from doWork is logged instead of escaping run, which keeps the
 * calling thread from dying on a failed task.
 */
package com.hs.feed.file;

import com.hs.feed.utils.SLog;

public abstract class SafeRunnable implements Runnable {
    public static final String TAG = "d";

    public abstract void doWork();

    @Override
    public void run() {
        try {
            doWork();
        } catch (Throwable e) {
            SLog.e(TAG, "do work in runnable error:", e);
        }
    }
}
