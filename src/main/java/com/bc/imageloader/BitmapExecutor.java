/*
 * Keeps one process-wide thread pool for image loading, sized from the processor count, whose
 * threads are named with a running counter. The pool is built lazily on the first instance() call,
 * then reused, and queues tasks in an unbounded deque.
 */
package com.bc.imageloader;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.text.TextBuilder;

/**
 * 线程池类，控制网络数据加载加载线程的数量
 */
public class BitmapExecutor extends ThreadPoolExecutor {

    public final static int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 processors this gives 17 core threads and a maximum of 21.
     */
    public final static int corePoolSize = cpuCount * 4 + 1;
    public final static int maxPoolSize = cpuCount * 5 + 1;
    public final static ThreadFactory threadFactory = new ThreadFactory() {
        // Shared by every thread this factory creates, so numbering starts at 1 and each new
        // thread takes the next number.
        private final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, TextBuilder
                    .create("EasyImageLoader#").append(threadCounter.getAndIncrement()).toString());
        }
    };

    public static BitmapExecutor instance;

    public BitmapExecutor(int corePoolSize, int maxPoolSize, long keepAliveTime,
                            TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maxPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    /**
     * 取得BitmapExecutor实例
     */
    public static synchronized BitmapExecutor instance() {
        // Synchronized so that concurrent first calls build only one pool; threads idle above the
        // core count end after 10 seconds.
        if (instance == null) {
            instance = new BitmapExecutor(corePoolSize, maxPoolSize, 10L,
                    TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), threadFactory);
        }
        return instance;
    }
}
