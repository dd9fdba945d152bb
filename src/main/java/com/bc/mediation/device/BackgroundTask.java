/*
 * Wraps a subclass's doWork in run so that any Throwable it raises is caught, and logged only when
 * debug is on, instead of reaching the executing thread.
 */
package com.bc.mediation.device;

import com.bc.mediation.config.StatConstants;

/**
 * 后台任务
 *
 */
public abstract class BackgroundTask implements Runnable {
    public static final String TAG = "r";

    /**
     * 任务具体代码实现
     */
    public abstract void doWork();

    @Override
    public void run() {
        try {
            doWork();
        } catch (Throwable e) {
            if(StatConstants.debug)
                StatLogger.log(TAG, "do work in runnable error:" + e);
        }
    }
}
