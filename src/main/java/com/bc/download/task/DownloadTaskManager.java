package com.bc.download.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Tells the user about the state of the ad app downloads (started, already downloading).
 */
public class DownloadTaskManager {
    private static DownloadTaskManager instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private DownloadTaskManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DownloadTaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadTaskManager(context);
        }
        return instance;
    }

    public void showStatus(int resId) {
        updateStatus(context.getString(resId));
    }

    public void updateStatus(final String status) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, status, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
