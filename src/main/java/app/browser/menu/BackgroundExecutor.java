package app.browser.menu;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared background worker: a thread pool for one-off jobs and a handler thread for delayed ones.
 */
public class BackgroundExecutor {

    public static BackgroundExecutor instance;

    public final ExecutorService pool = Executors.newFixedThreadPool(3);
    public HandlerThread thread;
    public Handler handler;

    public static synchronized BackgroundExecutor getInstance() {
        if (instance == null) {
            instance = new BackgroundExecutor();
        }
        return instance;
    }

    /** starts the handler thread (the application does this early) */
    public synchronized void start() {
        if (thread == null) {
            thread = new HandlerThread("BackgroundExecutor");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }

    /** runs the job on the background thread after delayMillis */
    public void postDelayed(Runnable runnable, long delayMillis) {
        start();
        handler.postDelayed(runnable, delayMillis);
    }
}
