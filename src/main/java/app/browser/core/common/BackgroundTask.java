package app.browser.core.common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small AsyncTask: doInBackground runs on a shared worker pool, onPreExecute, onProgressUpdate and
 * onPostExecute (or onCancelled) run on the main thread.
 */
public abstract class BackgroundTask<Params, Progress, Result> {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static Handler mainHandler;

    private volatile boolean cancelled = false;
    private volatile boolean running = false;

    private static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public abstract Result doInBackground(Params... params);

    public void onPreExecute() {
    }

    public void onProgressUpdate(Progress... values) {
    }

    public void onPostExecute(Result result) {
    }

    public void onCancelled() {
    }

    @SafeVarargs
    public final BackgroundTask<Params, Progress, Result> execute(final Params... params) {
        if (running) {
            throw new IllegalStateException("the task is already running");
        }
        running = true;
        onPreExecute();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Result result = null;
                try {
                    if (!cancelled) {
                        result = doInBackground(params);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                final Result finalResult = result;
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        running = false;
                        if (cancelled) {
                            onCancelled();
                        } else {
                            onPostExecute(finalResult);
                        }
                    }
                });
            }
        });
        return this;
    }

    @SafeVarargs
    public final void publishProgress(final Progress... values) {
        if (cancelled) return;
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                onProgressUpdate(values);
            }
        });
    }

    public boolean cancel(boolean mayInterrupt) {
        cancelled = true;
        return true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isRunning() {
        return running;
    }
}
