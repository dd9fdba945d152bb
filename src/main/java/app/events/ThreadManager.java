package app.events;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The background executors of the feed and event code: one pool per kind of work.
 */
public final class ThreadManager {

    private static volatile ExecutorService coreExecutor;
    private static volatile ExecutorService dataExecutor;
    private static volatile ExecutorService normalExecutor;
    private static volatile ExecutorService backupExecutor;
    private static volatile ExecutorService callbackExecutor;
    private static volatile ScheduledExecutorService scheduledExecutor;

    private ThreadManager() {
    }

    private static ThreadFactory factory(final String prefix) {
        return new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, prefix + "-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        };
    }

    private static ExecutorService pool(int threads, String name) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(threads, threads, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), factory(name));
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /** local data loading (channels, cached lists) */
    public static ExecutorService getCoreExecutor() {
        if (coreExecutor == null) {
            synchronized (ThreadManager.class) {
                if (coreExecutor == null) coreExecutor = pool(2, "core");
            }
        }
        return coreExecutor;
    }

    /** network requests */
    public static ExecutorService getDataExecutor() {
        if (dataExecutor == null) {
            synchronized (ThreadManager.class) {
                if (dataExecutor == null) dataExecutor = pool(3, "data");
            }
        }
        return dataExecutor;
    }

    public static ExecutorService getNormalExecutor() {
        if (normalExecutor == null) {
            synchronized (ThreadManager.class) {
                if (normalExecutor == null) normalExecutor = pool(4, "normal");
            }
        }
        return normalExecutor;
    }

    /** the feed's reports, one at a time in order: each reads and then records an item's report state */
    public static ExecutorService getBackupExecutor() {
        if (backupExecutor == null) {
            synchronized (ThreadManager.class) {
                if (backupExecutor == null) backupExecutor = pool(1, "backup");
            }
        }
        return backupExecutor;
    }

    /** event dispatch to the registered listeners, in order */
    public static ExecutorService getCallbackExecutor() {
        if (callbackExecutor == null) {
            synchronized (ThreadManager.class) {
                if (callbackExecutor == null) callbackExecutor = pool(1, "callback");
            }
        }
        return callbackExecutor;
    }

    public static ScheduledExecutorService getScheduledExecutor() {
        if (scheduledExecutor == null) {
            synchronized (ThreadManager.class) {
                if (scheduledExecutor == null) scheduledExecutor = Executors.newScheduledThreadPool(1, factory("scheduled"));
            }
        }
        return scheduledExecutor;
    }
}
