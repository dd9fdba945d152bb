package com.lornelio.browser.download;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.download2.BrowserLogger;
import app.download2.DownloadHeaderProvider;
import app.download2.DownloadInfo;
import app.download2.DownloadListener2;
import app.download2.MultiDownloadTask;
import app.download2.PartDownloadTask;
import app.download2.ResourceCache;
import app.download2.ResourceManager;
import app.download2.SinglePartDownloadTask;

import static app.download2.DownloadContract.Downloads.*;

/**
 * Runs the pending rows of the download provider: watches the table and starts a worker for every row
 * that is waiting (new downloads go through MultiDownloadTask, which splits them into parts when it can).
 * Keeps the download notification up to date.
 */
public class DownloadService extends Service implements DownloadListener2 {

    public static final String TAG = "DownloadService";
    public static final long RETRY_DELAY_MS = 10000;

    private ExecutorService executor;
    private HandlerThread thread;
    private Handler handler;
    private ContentObserver observer;
    private boolean updatePosted;

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        try {
            context.startService(new Intent(context, DownloadService.class));
        } catch (Exception e) {
            BrowserLogger.log(TAG, "#start : " + e);
        }
    }

    private final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (DownloadService.this) {
                updatePosted = false;
            }
            updateFromProvider();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        executor = Executors.newCachedThreadPool();
        thread = new HandlerThread("DownloadService");
        thread.start();
        handler = new Handler(thread.getLooper());
        observer = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                postUpdate(300);
            }
        };
        getContentResolver().registerContentObserver(ALL_DOWNLOADS_URI, true, observer);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        postUpdate(0);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        getContentResolver().unregisterContentObserver(observer);
        // running workers see their rows paused
        ContentValues values = new ContentValues();
        values.put(COLUMN_STATUS, STATUS_PENDING);
        values.put(COLUMN_SPEED, 0);
        getContentResolver().update(ALL_DOWNLOADS_URI, values, COLUMN_STATUS + " = 192 AND " + COLUMN_CONTROL + " = 0", null);
        executor.shutdownNow();
        thread.quit();
        DownloadNotification.getInstance(this).cancelShown();
        super.onDestroy();
    }

    private void postUpdate(long delay) {
        synchronized (this) {
            if (updatePosted && delay > 0) {
                return;
            }
            updatePosted = true;
        }
        handler.postDelayed(updateRunnable, delay);
    }

    /** Starts a worker for every waiting row and refreshes the notification. */
    private void updateFromProvider() {
        List<DownloadInfo> visible = new ArrayList<DownloadInfo>();
        boolean active = false;
        long now = System.currentTimeMillis();
        ResourceCache cache = new ResourceCache(this);
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(ALL_DOWNLOADS_URI, null, COLUMN_DELETED + " = 0", null, null);
            if (cursor == null) {
                return;
            }
            DownloadInfo.DownloadInfoReader reader = new DownloadInfo.DownloadInfoReader(getContentResolver(), cursor);
            while (cursor.moveToNext()) {
                DownloadInfo info = reader.read(this, cache);
                if (info.threadId < 0) {
                    visible.add(info);
                }
                if (info.control != CONTROL_RUN || !isPendingStatus(info.status)) {
                    continue;
                }
                active = true;
                if (info.threadId == -3 || DownloadTask.isRunning(info.id)) {
                    continue;
                }
                if (info.status == STATUS_WAITING_TO_RETRY && now - info.lastModified < RETRY_DELAY_MS) {
                    postUpdate(RETRY_DELAY_MS);
                    continue;
                }
                launch(info);
            }
        } catch (Exception e) {
            BrowserLogger.log(TAG, "#updateFromProvider : " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        try {
            DownloadNotification.getInstance(this).updateNotifications(visible);
        } catch (RuntimeException e) {
            // a notification that can't be shown does not stop the downloads
            BrowserLogger.log(TAG, "#updateNotifications : " + e);
        }
        if (!active && DownloadTask.RUNNING.isEmpty()) {
            stopSelf();
        }
    }

    private void launch(final DownloadInfo info) {
        ResourceManager.getInstance().register(info);
        DownloadHeaderProvider headers = DownloadHeaderProvider.getInstance(this);
        BrowserLogger.log(TAG, "#launch : " + info);
        if (info.threadId >= 0) {
            executor.execute(new PartDownloadTask(info, this, this, headers));
        } else if (info.threadId == -2) {
            executor.execute(new SinglePartDownloadTask(info, this, this, headers));
        } else {
            final String url = info.uri;
            final int threadId = info.threadId;
            final MultiDownloadTask task = new MultiDownloadTask(info, executor, this, this, headers);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    task.resultStatus = 0;
                    try {
                        task.run();
                    } finally {
                        DownloadTask.release(info.id);
                        afterProbe(info.id, url, threadId, task.resultStatus);
                    }
                }
            });
        }
    }

    /** A first request that handed the download on to no worker ends the row with its status. */
    private void afterProbe(long id, String url, int threadId, int result) {
        DownloadInfo info = app.download2.DownloadFileHelper.query(this, id);
        if (info != null && info.threadId == threadId && url != null && url.equals(info.uri)
                && isPendingStatus(info.status) && !DownloadTask.isRunning(id)) {
            ContentValues values = new ContentValues();
            int status = result > 0 ? result : STATUS_UNKNOWN_ERROR;
            if (status == STATUS_WAITING_TO_RETRY) {
                values.put(COLUMN_FAILED_CONNECTIONS, info.numFailed + 1);
                if (info.numFailed + 1 >= 5) {
                    status = STATUS_HTTP_DATA_ERROR;
                }
            }
            values.put(COLUMN_STATUS, status);
            values.put(COLUMN_LAST_MODIFICATION, System.currentTimeMillis());
            getContentResolver().update(info.getContentUri(), values, null, null);
            if (isErrorStatus(status)) {
                info.status = status;
                info.markError();
            }
        }
        postUpdate(300);
    }

    @Override
    public void onDownloadStarted(DownloadInfo info) {
        postUpdate(300);
    }

    @Override
    public void onDownloadProgress(DownloadInfo info) {
    }

    @Override
    public void onDownloadFinished(DownloadInfo info, int status) {
        if (isStatusCompleted(status)) {
            ResourceManager.getInstance().remove(info.id);
        }
        postUpdate(300);
    }
}
