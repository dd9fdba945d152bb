/*
 * Holds two shared static pools: schedule and post run tasks on a scheduled pool with three core
 * threads, while runAsync uses a cached pool that adds threads on demand.
 */
package com.bc.mediation.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class TaskExecutor {

    public static final ExecutorService cachedPool = Executors.newCachedThreadPool();
    public static final ScheduledThreadPoolExecutor scheduledPool = new ScheduledThreadPoolExecutor(3);

    /**
     * The delay is read in the given unit; the returned future can cancel the task before it runs.
     */
    public static ScheduledFuture<?> schedule(final Runnable cmd, long delay, TimeUnit unit) {
        return scheduledPool.schedule(cmd, delay, unit);
    }

    public static void post(final Runnable cmd) {
        scheduledPool.execute(cmd);
    }

    public static void runAsync(final Runnable cmd) {
        cachedPool.execute(cmd);
    }

}
